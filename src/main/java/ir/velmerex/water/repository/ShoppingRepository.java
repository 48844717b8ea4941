/*
 * Spring Data repository for cart lines, all limited to rows without a disable date: one line per
 * cart and product, or a cart's lines.
 */
package ir.velmerex.water.repository;

import ir.velmerex.water.model.Product;
import ir.velmerex.water.model.Shopping;
import ir.velmerex.water.model.ShoppingCard;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ShoppingRepository extends JpaRepository<Shopping, Long> {

    Optional<Shopping> findByShoppingCardAndProductAndDisableDateIsNull(ShoppingCard shoppingCard, Product product);

    /**
     * GreaterThan is strict, so passing 0 returns only lines with a count of at least 1.
     */
    List<Shopping> findByShoppingCardAndDisableDateIsNullAndCountIsGreaterThan(ShoppingCard shoppingCard, int count);

    List<Shopping> findAllByShoppingCardAndDisableDateIsNull(ShoppingCard shoppingCard);
}
