/*
 * Blog post entity that adds a name, an image stored as raw bytes and its alt text to the SEO
 * fields it inherits.
 */
package ir.velmerex.water.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.experimental.SuperBuilder;

@SuperBuilder
@Entity
@Table(schema = Schema.SCHEMA_NAME)
public class Blog extends Seo {
    private String name;
    private byte[] image;

    public Blog() {
    }

    /**
     * Sets only these three fields. SEO and base fields stay null or zero until setters or the
     * builder fill them.
     */
    public Blog(String name, byte[] image, String imageAlt) {
        this.name = name;
        this.image = image;
        this.imageAlt = imageAlt;
    }

    private String imageAlt;

    public String getName() {
        return name;
    }

    public byte[] getImage() {
        return image;
    }

    public String getImageAlt() {
        return imageAlt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setImageAlt(String imageAlt) {
        this.imageAlt = imageAlt;
    }
}
