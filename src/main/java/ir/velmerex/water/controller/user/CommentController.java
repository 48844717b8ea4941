/*
 * Accepts a comment from a logged-in user or admin and stores it. The comment can be attached to a
 * product, a blog post and/or a parent comment. convertCommentRequest resolves each optional
 * reference id to an entity before building the Comment, so a bad id fails the request before
 * anything is saved.
 */
package ir.velmerex.water.controller.user;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.request.CommentRequest;
import ir.velmerex.water.model.Blog;
import ir.velmerex.water.model.Comment;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.service.blog.BlogService;
import ir.velmerex.water.service.comment.CommentService;
import ir.velmerex.water.service.product.ProductService;

import jakarta.validation.Valid;

import java.util.Objects;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user/comments")
@PreAuthorize("hasAnyAuthority('ROLE_USER','ROLE_ADMIN')")
public class CommentController {

    private final CommentService commentService;
    private final ProductService productService;
    private final BlogService blogService;

    @PostMapping
    public ResponseEntity<?> saveComment(@RequestBody @Valid CommentRequest commentRequest){
        Comment comment = convertCommentRequest(commentRequest);
        commentService.save(comment);
        return ResponseEntity.ok().build();
    }

    private Comment convertCommentRequest(CommentRequest commentRequest) {
        // Each reference stays null unless its id is present in the request, which leaves that
        // link empty on the built comment.
        Product product = null;
        Blog blog = null;
        Comment comment = null;
        if (Objects.nonNull(commentRequest.getProductId())) {
            // A product id that is given but unknown stops the request with "product.not.found"
            // rather than saving an unlinked comment.
            product = productService.findById(commentRequest.getProductId()).orElseThrow(() -> new RuleException(ErrorMessage.error("product.not.found")));
        }

        if (Objects.nonNull(commentRequest.getBlogId())) {
            blog = blogService.findById(commentRequest.getBlogId()).orElseThrow(() -> new RuleException(ErrorMessage.error("blog.not.found")));
        }

        // The parent lookup makes this a reply; a missing parent id means a top-level comment.
        if (Objects.nonNull(commentRequest.getParentId())) {
            comment = commentService.findById(commentRequest.getParentId()).orElseThrow(() -> new RuleException(ErrorMessage.error("comments.not.found")));
        }

        // Product and blog are not exclusive: if both ids are sent, the comment is linked to both,
        // and if neither is sent it is linked to neither.
        return Comment
                .builder()
                .email(commentRequest.getEmail())
                .name(commentRequest.getName())
                .text(commentRequest.getText())
                .parent(comment)
                .webSite(commentRequest.getWebSite())
                .product(product)
                .blog(blog)
                .build();
    }

    public CommentController(final CommentService commentService, final ProductService productService,
                             final BlogService blogService) {
        this.commentService = commentService;
        this.productService = productService;
        this.blogService = blogService;
    }
}
