/*
 * Immutable, serializable product summary built through its Lombok builder. It carries the
 * product's text and meta fields, price, count and dates, the category's name, id and url, image
 * id and alt pairs, and shoppingCardCountBuy.
 */
package ir.velmerex.water.dto.response;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Set;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter
@Builder
@AllArgsConstructor
public class ProductListResponse implements Serializable {

    long id;

    String name;

    String title;

    String description;

    String metaDescription;

    String metaTitle;

    String url;

    LocalDateTime creationDate;

    LocalDateTime modificationDate;

    long price;

    int count;

    String categoryName;

    long categoryId;

    String categoryUrl;

    Set<ImagesResponse> imageIDs;

    int shoppingCardCountBuy;
}
