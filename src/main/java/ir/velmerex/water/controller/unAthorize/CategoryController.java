/*
 * Serves public category reads: the top-level list from findParent, and one category by url mapped
 * through CategoryResponse.map. An unknown url fails with "category.not.found".
 */
package ir.velmerex.water.controller.unAthorize;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.response.CategoryResponse;
import ir.velmerex.water.model.Category;
import ir.velmerex.water.service.category.CategoryService;

import lombok.AllArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/categories")
@AllArgsConstructor
public class CategoryController {
    private final CategoryService categoryService;


    @GetMapping
    public ResponseEntity<?> getAllCategory() {
        // Returns the result of findParent as is, without mapping it to a response type here.
        return ResponseEntity.ok(categoryService.findParent());
    }

    /**
     * The path segment is matched against the category's url, not its id.
     */
    @GetMapping("/{url}")
    public ResponseEntity<?> getAllCategoryUrl(@PathVariable String url) {
        final Category category = categoryService.findByUrl(url).orElseThrow(() -> new RuleException(ErrorMessage.error("category.not.found")));
        return ResponseEntity.ok(CategoryResponse.map(category));
    }
}
