/*
 * Declares the blog operations: saving, paged listing, lookup by URL or by id, and deletion by id.
 */
package ir.velmerex.water.service.blog;

import ir.velmerex.water.model.Blog;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface BlogService {
    void save(Blog blog);
    Page<Blog> findAll(Pageable pageable);
    Optional<Blog> findByUrl(String url);
    Optional<Blog> findById(Long id);
    void deleteById(Long id);
}
