/*
 * Spring Data repository returning top-level comments with show set to true and no parent, for one
 * product or one blog.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.Blog;
import ir.velmerex.water.model.Comment;
import ir.velmerex.water.model.Product;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CommentRepository extends JpaRepository<Comment, Long> {
    List<Comment> findByProductAndShowIsTrueAndParentIsNull(Product product);

    List<Comment> findByBlogAndShowIsTrueAndParentIsNull(Blog blog);

}
