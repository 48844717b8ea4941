/*
 * Returns a blog's SEO fields together with its id, name, image alt text and creation time.
 */
package ir.velmerex.water.dto.response;

import ir.velmerex.water.dto.SeoDto;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
public class BlogResponse extends SeoDto {
    private final long id;

    private final String name;

    private final String imageAlt;

    private final LocalDateTime creationDate;

    /**
     * Either this constructor or the generated builder can create an instance; this one passes the
     * SEO values to the parent first, then sets id, name, imageAlt and creationDate.
     */
    public BlogResponse(String title, String metaTitle, String metaDescription, String description, String url, long id, String name, String imageAlt, LocalDateTime creationDate) {
        super(title, metaTitle, metaDescription, description, url);
        this.id = id;
        this.name = name;
        this.imageAlt = imageAlt;
        this.creationDate = creationDate;
    }

}
