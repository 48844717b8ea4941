/*
 * Declares category operations: lookup by id or URL, saving, a tree of root categories, and
 * deletion by id.
 */
package ir.velmerex.water.service.category;

import ir.velmerex.water.dto.request.CategoryList;
import ir.velmerex.water.model.Category;

import java.util.List;
import java.util.Optional;

public interface CategoryService {
    Optional<Category> findById(long id);
    void save(Category category);
    Optional<Category> findByUrl(String categoryUrl);
    List<CategoryList> findParent();
    void deleteById(Long id);
}
