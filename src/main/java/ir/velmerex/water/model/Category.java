/*
 * Category entity forming a tree: each category points to its parent, and the parent reaches its
 * children through the inverse list.
 */
package ir.velmerex.water.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.List;

import lombok.experimental.SuperBuilder;

@SuperBuilder
@Entity
@Table(schema = Schema.SCHEMA_NAME)
public class Category extends Seo {
    private String name;
    @ManyToOne
    private Category parent;
    /**
     * The list is the inverse side, so only a child's parent field stores the link. Cascade ALL
     * removes a category's whole subtree with it, and eager fetch loads every level below a loaded
     * category.
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<Category> childCategories;

    public Category() {
    }

    /**
     * Does not set parent on the given children. Set it there too, or their link is not stored.
     */
    public Category(String name, Category parent, List<Category> childCategories) {
        this.name = name;
        this.parent = parent;
        this.childCategories = childCategories;
    }

    public String getName() {
        return name;
    }

    public Category getParent() {
        return parent;
    }

    public List<Category> getChildCategories() {
        return childCategories;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }

    public void setChildCategories(List<Category> childCategories) {
        this.childCategories = childCategories;
    }
}
