/*
 * Read-only view of a category whose child categories use the same type, so a whole tree can be
 * walked from one root.
 */
package ir.velmerex.water.dto.request;

import java.time.LocalDateTime;
import java.util.List;

public interface CategoryList {

    long getId();

    String getName();

    String getTitle();

    String getDescription();

    String getMetaTitle();

    String getMetaDescription();

    String getUrl();

    List<CategoryList> getChildCategories();

    LocalDateTime getDisableDate();
}
