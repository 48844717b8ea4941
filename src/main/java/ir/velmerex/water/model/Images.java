/*
 * Stored image entity holding raw file bytes plus a name, a type string and alt text, on top of
 * the base id, version and audit fields. Products link to these rows through a join table, so one
 * image row can belong to several products.
 */
package ir.velmerex.water.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.experimental.SuperBuilder;

@SuperBuilder
@Entity
@Table(schema = Schema.SCHEMA_NAME)
public class Images extends BaseEntity {
    /**
     * A basic attribute, so it is loaded with the row by default.
     */
    private byte[] file;
    private String name;
    private String type;
    private String imageAlt;

    public byte[] getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImageAlt() {
        return imageAlt;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImageAlt(String imageAlt) {
        this.imageAlt = imageAlt;
    }

    public Images() {
    }

    public Images(byte[] file, String name, String type, String imageAlt) {
        this.file = file;
        this.name = name;
        this.type = type;
        this.imageAlt = imageAlt;
    }
}
