/*
 * Declares product operations: saving, which returns the stored entity; paged listing overall, by
 * category, or by name; lookup by URL or by id; and deletion by id.
 */
package ir.velmerex.water.service.product;

import ir.velmerex.water.model.Category;
import ir.velmerex.water.model.Product;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ProductService {
    Product save(Product product);
    Page<Product> findAll(Pageable pageable);
    Page<Product> findAllByCategory(Category category, Pageable pageable);

    Optional<Product> findByUrl(String productUrl);

    void deleteProduct(Long id);
    Optional<Product> findById(Long id);
    Page<Product> findByName(String name, Pageable pageable);
}
