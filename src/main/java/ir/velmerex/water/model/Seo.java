/*
 * Mapped superclass adding title, meta title, meta description, long description and URL columns
 * to content entities. The length caps bound the generated column sizes, e.g. up to 50000
 * characters for the description.
 */
package ir.velmerex.water.model;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@MappedSuperclass
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class Seo  extends BaseEntity{
    @Column(length = 300)
    private String title;
    @Column(length = 350)
    private String metaDescription;
    @Column(length = 50000)
    private String description;
    @Column(length = 300)
    private String metaTitle;
    @Column(length = 300)
    private String url;
}
