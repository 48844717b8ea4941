/*
 * Declares comment operations: lookup by id, saving, a paged listing of all comments, and listings
 * of visible top-level comments for a product or a blog.
 */
package ir.velmerex.water.service.comment;

import ir.velmerex.water.model.Blog;
import ir.velmerex.water.model.Comment;
import ir.velmerex.water.model.Product;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface CommentService {
    Optional<Comment> findById(Long id);
    void save(Comment comment);
    List<Comment> findByProduct(Product product);
    Page<Comment> findAll(Pageable pageable);
    List<Comment> findByBlog(Blog blog);
}
