/*
 * Product entity carrying a name, a price, a stock count and a category, plus a set of images, on
 * top of the SEO and base fields. Images are linked through a product_images join table in the
 * water schema, keyed by product_id and image_id. Because that set is fetched eagerly, loading a
 * product also reads each image's file bytes.
 */
package ir.velmerex.water.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.Set;

import lombok.experimental.SuperBuilder;

@SuperBuilder
@Entity
@Table(schema = Schema.SCHEMA_NAME)
public class Product extends Seo {
    /**
     * Eager, cascading persist and merge: loading a product loads its images and saving it saves
     * them; removing it leaves the images, which other products may share.
     */
    @ManyToMany(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinTable(name = "product_images", joinColumns = @JoinColumn(name = "product_id"), inverseJoinColumns = @JoinColumn(name = "image_id"), schema = Schema.SCHEMA_NAME)
    private Set<Images> images;
    private String name;
    /**
     * Held as a whole number in a long; no unit or scale is applied here.
     */
    private long price;
    private int count;
    /**
     * Many products share one category. With no cascade, the category must already be saved before
     * a product that refers to it is flushed.
     */
    @ManyToOne
    private Category category;

    public Set<Images> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public Category getCategory() {
        return category;
    }

    public void setImages(Set<Images> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Product() {
    }

    /**
     * Leaves the SEO and base fields unset.
     */
    public Product(Set<Images> images, String name, long price, int count, Category category) {
        this.images = images;
        this.name = name;
        this.price = price;
        this.count = count;
        this.category = category;
    }
}
