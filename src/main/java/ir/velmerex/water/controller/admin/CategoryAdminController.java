/*
 * Admin create, read, update and delete for categories, which form a tree through an optional
 * parent. Requests arrive as JSON. URLs must be unique, except the literal "#", which any number
 * of categories may share. Save and update both resolve the parent from categoryId and fail with
 * category.not.found when an id is given but not found; they then build a new entity or overwrite
 * the loaded one and save it through CategoryService.
 */
package ir.velmerex.water.controller.admin;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.request.CategorySaveRequest;
import ir.velmerex.water.dto.response.CategoryResponseId;
import ir.velmerex.water.dto.response.SaveResponse;
import ir.velmerex.water.model.Category;
import ir.velmerex.water.service.category.CategoryService;

import jakarta.validation.Valid;

import java.util.Objects;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/categories")
@PreAuthorize("hasAnyAuthority('ROLE_ADMIN')")
@AllArgsConstructor
public class CategoryAdminController {
    private final CategoryService categoryService;

    @PostMapping
    public ResponseEntity<SaveResponse> save(@Valid @RequestBody CategorySaveRequest categorySaveRequest) {
        // The "#" test runs first, so no lookup is made for that URL. Example: saving url "/pumps"
        // when another category already uses it throws url.is.exist, while saving "#" twice
        // succeeds.
        if (!categorySaveRequest.getUrl().equals("#") && categoryService.findByUrl(categorySaveRequest.getUrl()).isPresent())
            throw new RuleException(ErrorMessage.error("url.is.exist"));
        // Stays null when categoryId is absent, which makes the new category top-level.
        Category parentCategory = null;
        if (Objects.nonNull(categorySaveRequest.getCategoryId()))
            parentCategory = categoryService
                    .findById(categorySaveRequest.getCategoryId())
                    .orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));

        Category category = convertCategoryRequest(categorySaveRequest, parentCategory);

        categoryService.save(category);
        // The id is read from the same instance that was passed to save.
        return ResponseEntity.ok(new SaveResponse(category.getId()));
    }

    @GetMapping("/{id}")
    public ResponseEntity<CategoryResponseId> getCategory(@PathVariable Long id) {

        Category existingCategory = categoryService
                .findById(id)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));

        // parentId is null for a top-level category, so getParent() is never dereferenced when it
        // is null.
        return ResponseEntity.ok(CategoryResponseId
                .builder()
                .parentId(Objects.nonNull(existingCategory.getParent()) ? existingCategory.getParent().getId() : null)
                .id(existingCategory.getId())
                .name(existingCategory.getName())
                .title(existingCategory.getTitle())
                .description(existingCategory.getDescription())
                .metaDescription(existingCategory.getMetaDescription())
                .metaTitle(existingCategory.getMetaTitle())
                .url(existingCategory.getUrl())
                .build());
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<?> delete(@PathVariable Long id) {
        // No existence check comes before the delete here.
        categoryService.deleteById(id);
        return ResponseEntity.ok().build();
    }

    @PutMapping("/{id}")
    public ResponseEntity<?> update(@PathVariable Long id, @Valid @RequestBody CategorySaveRequest categorySaveRequest) {
        Category existingCategory = categoryService
                .findById(id)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));

        // An empty Category is used when no category has the URL, so the clash test needs no null
        // check. A clash occurs only when the URL is not "#" and belongs to another category.
        // Example: category 4 keeping its own url "/filters" passes, but category 9 taking
        // "/filters" throws.
        Category categoryWithSameUrl = categoryService.findByUrl(categorySaveRequest.getUrl()).orElse(new Category());
        if (!categorySaveRequest.getUrl().equals("#") && categoryWithSameUrl.getId() != 0 && categoryWithSameUrl.getId() != id)
            throw new RuleException(ErrorMessage.error("url.is.exist"));


        Category parentCategory = null;
        if (Objects.nonNull(categorySaveRequest.getCategoryId()))
            parentCategory = categoryService
                    .findById(categorySaveRequest.getCategoryId())
                    .orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));

        existingCategory.setTitle(categorySaveRequest.getTitle());
        existingCategory.setName(categorySaveRequest.getName());
        existingCategory.setUrl(categorySaveRequest.getUrl());
        existingCategory.setMetaTitle(categorySaveRequest.getMetaTitle());
        existingCategory.setMetaDescription(categorySaveRequest.getMetaDescription());
        // The parent is replaced on every update, so leaving categoryId out turns the category
        // into a top-level one.
        existingCategory.setParent(parentCategory);
        existingCategory.setDescription(categorySaveRequest.getDescription());
        categoryService.save(existingCategory);
        return ResponseEntity.ok().build();
    }

    /**
     * The result has no id, so saving inserts it.
     */
    private Category convertCategoryRequest(CategorySaveRequest categorySaveRequest, Category parentCategory) {
        // The parent may be null here, which gives a root category.
        return Category.builder()
                .name(categorySaveRequest.getName())
                .url(categorySaveRequest.getUrl())
                .title(categorySaveRequest.getTitle())
                .metaDescription(categorySaveRequest.getMetaDescription())
                .description(categorySaveRequest.getDescription())
                .metaTitle(categorySaveRequest.getMetaTitle())
                .parent(parentCategory)
                .build();
    }

}
