/*
 * Spring Data repository for Blog entries; both queries skip rows with a disable date, finding one
 * by URL or paging through the rest.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.Blog;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface BlogRepository extends JpaRepository<Blog, Long> {

    Optional<Blog> findByUrlAndDisableDateIsNull(String url);

    Page<Blog> findAllByDisableDateIsNull(Pageable pageable);

}
