/*
 * Spring Data repository that finds categories without a disable date by URL or id, and lists such
 * top-level categories as CategoryList results rather than entities.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.dto.request.CategoryList;
import ir.velmerex.water.model.Category;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CategoryRepository extends JpaRepository<Category, Long> {

    Optional<Category> findByUrlAndDisableDateIsNull(String url);

    Optional<Category> findByIdAndDisableDateIsNull(long id);

    List<CategoryList> findAllByParentIsNullAndDisableDateIsNull();
}
