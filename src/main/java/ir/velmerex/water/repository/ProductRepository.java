/*
 * Spring Data repository for products; every query excludes rows with a disable date, returning
 * pages or a single product by URL.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.Category;
import ir.velmerex.water.model.Product;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface ProductRepository extends JpaRepository<Product, Long> {

    Page<Product> findAllByDisableDateIsNull(Pageable pageable);

    Page<Product> findAllByCategoryAndDisableDateIsNull(Category category, Pageable pageable);

    Optional<Product> findByUrlAndDisableDateIsNull(String url);

    /**
     * Like uses the keyword as given, so callers must add % wildcards themselves.
     */
    Page<Product> findByNameLikeAndDisableDateIsNull(String keyword, Pageable pageable);
}
