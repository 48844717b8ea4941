/*
 * Spring Data repository for carts: a user's open cart, unpaid and without a disable date, and
 * every cart of that user whose status is set.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.ShoppingCard;
import ir.velmerex.water.model.User;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ShoppingCardRepository extends JpaRepository<ShoppingCard, Long> {

    Optional<ShoppingCard> findByCreatorAndPaymentDateIsNullAndDisableDateIsNull(User user);

    List<ShoppingCard> findAllByCreatorAndShoppingCardStatusIsNotNull(User user);

}
