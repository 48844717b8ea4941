/*
 * Lists the public comments for one product or one blog. Each endpoint first loads the owner by
 * id, failing with "product.not.found" or "blog.not.found". It then asks CommentService for that
 * owner's comments and maps each one through CommentResponse::map.
 */
package ir.velmerex.water.controller.unAthorize;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.response.CommentResponse;
import ir.velmerex.water.model.Blog;
import ir.velmerex.water.model.Comment;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.service.blog.BlogService;
import ir.velmerex.water.service.comment.CommentService;
import ir.velmerex.water.service.product.ProductService;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/comments")
@AllArgsConstructor
public class CommentPageController {
    private final CommentService commentService;
    private final ProductService productService;
    private final BlogService blogService;

    @GetMapping("/product/{id}")
    public ResponseEntity<?> getAllComment(@PathVariable long id) {
        final Product product = productService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("product.not.found")));
        final List<Comment> comments = commentService.findByProduct(product);
        // The mapped Stream is passed as the body without being collected, so mapping runs when
        // the stream is consumed.
        return ResponseEntity.ok(comments.stream().map(CommentResponse::map));
    }

    @GetMapping("/blog/{id}")
    public ResponseEntity<?> getAllCommentBlog(@PathVariable long id) {
        final Blog blog = blogService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));
        final List<Comment> comments = commentService.findByBlog(blog);
        // Same shape as the product endpoint, but keyed on a Blog.
        return ResponseEntity.ok(comments.stream().map(CommentResponse::map));
    }
}
