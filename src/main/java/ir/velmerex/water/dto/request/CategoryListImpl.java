/*
 * Plain holder with a setter for each CategoryList getter, used where a category must be built or
 * changed rather than read as a query result.
 */
package ir.velmerex.water.dto.request;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Mutable CategoryList, so a filtered child list can replace the projected one.
 */
@Getter
@Setter
public class CategoryListImpl implements CategoryList {
    private long id;
    private String name;
    private String title;
    private String description;
    private String metaTitle;
    private String metaDescription;
    private String url;
    /**
     * Typed as the interface, so projected children and CategoryListImpl children can both go in.
     */
    private List<CategoryList> childCategories;
    private LocalDateTime disableDate;
}
