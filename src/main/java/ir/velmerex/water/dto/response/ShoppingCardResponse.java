/*
 * Builds an immutable, serializable summary of a ShoppingCard. map copies the card's id, creation
 * date, status and payment date, and flattens the card's creator into a user id and phone number.
 */
package ir.velmerex.water.dto.response;

import ir.velmerex.water.model.ShoppingCard;
import ir.velmerex.water.model.ShoppingCardStatus;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

import java.io.Serializable;
import java.time.LocalDateTime;

@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@Getter
@Builder
@AllArgsConstructor
public class ShoppingCardResponse implements Serializable {
    long id;


    LocalDateTime creationDate;


    ShoppingCardStatus shoppingCardStatus;

    LocalDateTime payedDate;

    long userId;

    String phoneNumberUser;

   /**
    * The creator must be non-null because both user fields are read from it. The card's payment
    * date is stored in payedDate.
    */
   public static ShoppingCardResponse map (ShoppingCard shoppingCard){

        return ShoppingCardResponse.builder().id(shoppingCard.getId())
                .creationDate(shoppingCard.getCreationDate())
                .payedDate(shoppingCard.getPaymentDate())
                .shoppingCardStatus(shoppingCard.getShoppingCardStatus())
                .userId(shoppingCard.getCreator().getId())
                .phoneNumberUser(shoppingCard.getCreator().getPhoneNumber())
                .build();

    }
}
