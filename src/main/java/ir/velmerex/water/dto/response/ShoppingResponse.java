/*
 * Turns one Shopping line of a cart into an immutable response. map reads the line's id, count and
 * cart id, plus the product's price, name, id, url and images and its category's url.
 */
package ir.velmerex.water.dto.response;

import ir.velmerex.water.model.Shopping;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import java.io.Serializable;
import java.util.Set;
import java.util.stream.Collectors;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter
@Builder
@AllArgsConstructor
public class ShoppingResponse implements Serializable {
    long shoppingCardId;
    long shoppingId;


    int count;

    long productId;


    long price;

     long sumPrice;


    String productName;

    String productUrl;

    String categoryUrl;

    Set<ImagesResponse> imagesResponses;


    /**
     * sumPrice is count times unit price in long arithmetic, so a count of 3 at a price of 1500
     * gives 4500. The product, category, cart and images must all be non-null, and the images go
     * into a set with no fixed order.
     */
    public static ShoppingResponse map (Shopping shopping){

        return ShoppingResponse.builder()
                .price(shopping.getProduct().getPrice())
                .count(shopping.getCount())
                .shoppingCardId(shopping.getShoppingCard().getId())
                .productName(shopping.getProduct().getName())
                .shoppingId(shopping.getId())
                .sumPrice(shopping.getCount()*shopping.getProduct().getPrice())
                .productId(shopping.getProduct().getId())
                .productUrl(shopping.getProduct().getUrl())
                .categoryUrl(shopping.getProduct().getCategory().getUrl())
                .imagesResponses(shopping.getProduct().getImages().stream().map(img -> new ImagesResponse(img.getId(),img.getImageAlt())).collect(Collectors.toSet()))
                .build();

    }
}
