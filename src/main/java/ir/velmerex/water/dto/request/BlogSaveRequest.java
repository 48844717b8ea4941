/*
 * Adds a required blog name, uploaded image file and image alt text to the SEO fields. The
 * constructor passes the five SEO values to the parent first, so the argument order is title,
 * metaTitle, metaDescription, description, url, then name, image, imageAlt.
 */
package ir.velmerex.water.dto.request;

import ir.velmerex.water.dto.SeoDto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import lombok.Getter;

import org.springframework.web.multipart.MultipartFile;

@Getter
public class BlogSaveRequest extends SeoDto {

    @NotNull(message = "{name.is.null}")
    @NotBlank(message = "{name.is.blank}")
    private final String name;

    /**
     * Only null is checked here, so an empty uploaded file still passes.
     */
    @NotNull(message = "{image.is.null}")
    private final MultipartFile image;

    @NotNull(message = "{image.alt.is.null}")
    @NotBlank(message = "{image.alt.is.blank}")
    private final String imageAlt;


    public BlogSaveRequest(String title, String metaTitle, String metaDescription, String description, String url, String name, MultipartFile image, String imageAlt) {
        super(title, metaTitle, metaDescription, description, url);
        this.name = name;
        this.image = image;
        this.imageAlt = imageAlt;
    }
}
