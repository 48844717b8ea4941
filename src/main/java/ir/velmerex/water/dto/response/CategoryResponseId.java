/*
 * Exposes a category's SEO fields with its id, name and optional parent id, built through the
 * SuperBuilder or the explicit constructor.
 */
package ir.velmerex.water.dto.response;

import ir.velmerex.water.dto.SeoDto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class CategoryResponseId extends SeoDto implements Serializable {

    private final long id;

    private final String name;

    /**
     * Boxed, so it may be null, while the primitive id is 0 when a builder leaves it unset.
     */
    private final Long parentId;

    /**
     * The constraints on the parameters repeat the parent's field rules and act only when a
     * validator checks constructor parameters; the values go to the parent unchanged.
     */
    public CategoryResponseId(@NotNull(message = "{seo.title.isnull}") @NotBlank(message = "{seo.title.is.blank}") String title, @NotNull(message = "{seo.metaTitle.isnull}") @NotBlank(message = "{seo.metaTitle.is.blank}") String metaTitle, @NotNull(message = "{seo.metaDescription.isnull}") @NotBlank(message = "{seo.metaDescription.is.blank}") String metaDescription, @NotNull(message = "{seo.description.isnull}") @NotBlank(message = "{seo.description.is.blank}") String description, @NotNull(message = "{seo.url.isnull}") @NotBlank(message = "{seo.url.is.blank}") String url, long id, String name, Long parentId) {
        super(title, metaTitle, metaDescription, description, url);
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }
}
