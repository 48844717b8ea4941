/*
 * Exposes a category's SEO fields and its creation and modification times, built from a Category
 * entity by the static map method.
 */
package ir.velmerex.water.dto.response;

import ir.velmerex.water.dto.SeoDto;
import ir.velmerex.water.model.Category;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class CategoryResponse extends SeoDto {

    private final LocalDateTime creationDate;

    private final LocalDateTime modificationDate;

    /**
     * Copies each SEO field and both timestamps through the builder, reading the entity's getters
     * as they are; a null category throws NullPointerException on the first getter.
     */
    public static CategoryResponse map(Category category) {
        return builder()
                .description(category.getDescription())
                .url(category.getUrl())
                .title(category.getTitle())
                .metaDescription(category.getMetaDescription())
                .metaTitle(category.getMetaTitle())
                .creationDate(category.getCreationDate())
                .modificationDate(category.getModificationDate())
                .build();
    }



}
