/*
 * Adds a product's name, price, stock count, category id and uploaded images with their alt texts
 * to the SEO fields. The constructor hands the five SEO values to the parent before setting its
 * own fields, so the argument order must follow that layout.
 */
package ir.velmerex.water.dto.request;

import ir.velmerex.water.dto.SeoDto;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

import lombok.Getter;

import org.springframework.web.multipart.MultipartFile;

@Getter
public class ProductRequest extends SeoDto {

    @NotNull(message = "{name.is.null}")
    @NotBlank(message = "{name.is.null}")
    private final String name;

    /**
     * Only null is checked for price and count, so zero or negative numbers pass validation.
     */
    @NotNull(message = "{price.is.null}")
    private final Long price;

    @NotNull(message = "{count.is.null}")
    private final Integer count;

    /**
     * Neither the images nor the alt text list carries a constraint, so either may be null or
     * empty.
     */
    private final List<MultipartFile> images;

    private final List<String> imageAlt;

    @NotNull(message = "{categoryId.is.null}")
    private final Long categoryId;


    public ProductRequest(String title, String metaTitle, String metaDescription, String description, String url,
                          String name, Long price, Integer count, List<MultipartFile> images, List<String> imageAlt,
                          Long categoryId) {
        super(title, metaTitle, metaDescription, description, url);
        this.name = name;
        this.price = price;
        this.count = count;
        this.images = images;
        this.imageAlt = imageAlt;
        this.categoryId = categoryId;
    }
}
