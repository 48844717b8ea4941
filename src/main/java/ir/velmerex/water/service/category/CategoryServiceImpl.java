/*
 * Serves categories while treating a set disable date as deleted. Lookups by id and URL skip
 * disabled rows, and deletion only stamps that date. The parent listing takes root categories and
 * copies each one into a CategoryListImpl tree, leaving out disabled children at every level.
 */
package ir.velmerex.water.service.category;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.request.CategoryList;
import ir.velmerex.water.dto.request.CategoryListImpl;
import ir.velmerex.water.model.Category;
import ir.velmerex.water.repository.CategoryRepository;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
public class CategoryServiceImpl implements CategoryService {
    private final CategoryRepository categoryRepository;

    @Override
    public Optional<Category> findById(long id) {
        return categoryRepository.findByIdAndDisableDateIsNull(id);
    }

    @Override
    public void save(Category category) {
        categoryRepository.save(category);
    }

    @Override
    public Optional<Category> findByUrl(String categoryUrl) {
        return categoryRepository.findByUrlAndDisableDateIsNull(categoryUrl);
    }

    @Override
    public List<CategoryList> findParent() {
        // The query already drops disabled roots. convertToDTO then handles the disabled
        // descendants, because it does not check the disable date of the node it is given.
        return categoryRepository.findAllByParentIsNullAndDisableDateIsNull().stream()
                        .map(this::convertToDTO)
                        .collect(Collectors.toList());

    }
    /**
     * Works depth-first: all children are converted before the parent's copy is built, so the
     * result holds the whole enabled subtree. A category with no enabled children gets an empty
     * list. Because the returned objects are new, changing them does not touch the query results.
     */
    private CategoryListImpl convertToDTO(CategoryList category) {
        List<CategoryList> childCategories = category.getChildCategories().stream()
                .filter(child -> child.getDisableDate() == null)
                .map(this::convertToDTO)
                .collect(Collectors.toList());

        CategoryListImpl modifiableCategory = new CategoryListImpl();
        modifiableCategory.setId(category.getId());
        modifiableCategory.setName(category.getName());
        modifiableCategory.setTitle(category.getTitle());
        modifiableCategory.setDescription(category.getDescription());
        modifiableCategory.setMetaTitle(category.getMetaTitle());
        modifiableCategory.setMetaDescription(category.getMetaDescription());
        modifiableCategory.setUrl(category.getUrl());
        modifiableCategory.setChildCategories(childCategories);
        modifiableCategory.setDisableDate(category.getDisableDate());

        return modifiableCategory;
    }
    @Override
    @Transactional
    public void deleteById(Long id) {
        // Unlike findById, this lookup ignores the disable date. Deleting a category that is
        // already disabled therefore succeeds and replaces its date with the current time.
        Category category = categoryRepository.findById(id)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));
        category.setDisableDate(LocalDateTime.now());
    }
}
