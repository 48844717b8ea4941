/*
 * Adds a required category name to the SEO fields for saving a category.
 */
package ir.velmerex.water.dto.request;

import ir.velmerex.water.dto.SeoDto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Getter;

@Getter
public class CategorySaveRequest extends SeoDto {

    @NotNull(message = "{name.is.null}")
    @NotBlank(message = "{name.is.blank}")
    private final String name;

    /**
     * Boxed and not validated, so it may be null; it is the last constructor argument, after the
     * five SEO values and the name.
     */
    private final Long categoryId;



    public CategorySaveRequest(String title, String metaTitle, String metaDescription, String description, String url, String name, Long categoryId) {
        super(title, metaTitle, metaDescription, description, url);
        this.name = name;
        this.categoryId = categoryId;
    }
}
