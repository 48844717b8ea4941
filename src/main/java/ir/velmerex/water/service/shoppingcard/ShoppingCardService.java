/*
 * Declares the cart operations that the implementation below backs with two repositories: finding
 * or creating the signed-in user's open cart, adding or updating one product line per cart,
 * pricing that cart, and listing carts either for the current user or as sorted pages.
 */
package ir.velmerex.water.service.shoppingcard;

import ir.velmerex.water.dto.request.ShoppingCardRequest;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.model.Shopping;
import ir.velmerex.water.model.ShoppingCard;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ShoppingCardService {
    ShoppingCard findByUser();

    void saveShopping(
            ShoppingCard shoppingCard,
            Product product,
            ShoppingCardRequest shoppingCardRequest
    );

    List<Shopping> findAllShoppingWithShoppingCards(ShoppingCard shoppingCard);

    int findByProductAndUser(Product product);

    Optional<ShoppingCard> findById(long shoppingCardId);

    void saveShoppingCard(ShoppingCard shoppingCard);

    long getUserPrice();

    List<ShoppingCard> findAllShoppingCard();

    Page<ShoppingCard> findAllShoppingCard(Pageable pageable);

    void save(ShoppingCard shoppingCard);
}
