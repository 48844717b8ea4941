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
     * Product, its category, its image collection and the shopping card are read without null
     * checks and must be present. Each image becomes an id and alt pair.
     */
    public static ShoppingResponse map (Shopping res){

        return ShoppingResponse.builder()
                .price(res.getProduct().getPrice())
                .count(res.getCount())
                .shoppingCardId(res.getShoppingCard().getId())
                .productName(res.getProduct().getName())
                .shoppingId(res.getId())
                .sumPrice(res.getCount()*res.getProduct().getPrice())
                .productId(res.getProduct().getId())
                .productUrl(res.getProduct().getUrl())
                .categoryUrl(res.getProduct().getCategory().getUrl())
                .imagesResponses(res.getProduct().getImages().stream().map(img -> new ImagesResponse(img.getId(),img.getImageAlt())).collect(Collectors.toSet()))
                .build();

    }
}
