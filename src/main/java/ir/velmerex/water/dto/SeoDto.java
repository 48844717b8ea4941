/*
 * Carries the five shared SEO text fields (title, metaTitle, metaDescription, description, url)
 * that the request and response classes here extend. Each field is final and set once, through the
 * all-args constructor or the SuperBuilder. The annotations reject null or blank values only when
 * a Bean Validation validator checks an instance.
 */
package ir.velmerex.water.dto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
@AllArgsConstructor
public class SeoDto implements Serializable {
    @NotNull(message = "{seo.title.isnull}")
    @NotBlank(message = "{seo.title.is.blank}")
    private final String title;

    @NotNull(message = "{seo.metaTitle.isnull}")
    @NotBlank(message = "{seo.metaTitle.is.blank}")
    private final String metaTitle;

    @NotNull(message = "{seo.metaDescription.isnull}")
    @NotBlank(message = "{seo.metaDescription.is.blank}")
    private final String metaDescription;

    @NotNull(message = "{seo.description.isnull}")
    @NotBlank(message = "{seo.description.is.blank}")
    private final String description;

    @NotNull(message = "{seo.url.isnull}")
    @NotBlank(message = "{seo.url.is.blank}")
    private final String url;
}
