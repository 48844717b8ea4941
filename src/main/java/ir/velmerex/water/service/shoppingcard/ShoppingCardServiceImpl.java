/*
 * Manages the signed-in user's open shopping cart and its product lines through two Spring Data
 * repositories. The open cart is the one created by the current user with neither a payment date
 * nor a disable date; findByUser returns it or persists a fresh one, and the other user-facing
 * methods start from that cart. Lines are kept one per product and cart and are updated in place
 * when one already exists.
 */
package ir.velmerex.water.service.shoppingcard;

import ir.velmerex.water.config.SecurityUtil;
import ir.velmerex.water.dto.request.ShoppingCardRequest;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.model.Shopping;
import ir.velmerex.water.model.ShoppingCard;
import ir.velmerex.water.repository.ShoppingCardRepository;
import ir.velmerex.water.repository.ShoppingRepository;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class ShoppingCardServiceImpl implements ShoppingCardService {

    private final ShoppingCardRepository shoppingCardRepository;
    private final ShoppingRepository shoppingRepository;

    @Override
    public ShoppingCard findByUser() {
        // A cart stops being the open one once either date is set, so the next call finds none and
        // starts a new cart.
        ShoppingCard shoppingCard = shoppingCardRepository.findByCreatorAndPaymentDateIsNullAndDisableDateIsNull(
                        SecurityUtil.getCurrentUser()
                )
                .orElse(new ShoppingCard());
        // Saving runs on both branches, so a newly built cart is persisted whenever no open cart
        // exists. Callers such as getUserPrice and findByProductAndUser can therefore create a
        // cart just by reading.
        return shoppingCardRepository.save(shoppingCard);
    }

    @Override
    @Transactional
    public void saveShopping(ShoppingCard shoppingCard, Product product, ShoppingCardRequest shoppingCardRequest) {
        Optional<Shopping> shopping = shoppingRepository.findByShoppingCardAndProductAndDisableDateIsNull(
                shoppingCard,
                product
        );
        if (shopping.isPresent()) {
            // No save follows here; the change reaches the database because the found line is
            // managed within this method's transaction and is flushed at commit.
            shopping.get().setCount(shoppingCardRequest.getCount());
        } else {
            shoppingRepository.save(
                    Shopping.builder()
                            .count(shoppingCardRequest.getCount())
                            .product(product)
                            .shoppingCard(shoppingCard)
                            .build()
            );
        }
    }

    @Override
    public List<Shopping> findAllShoppingWithShoppingCards(ShoppingCard shoppingCard) {
        // Lines whose count is zero stay stored but are left out of this list.
        return shoppingRepository.findByShoppingCardAndDisableDateIsNullAndCountIsGreaterThan(
                shoppingCard,
                0
        );
    }

    @Override
    public int findByProductAndUser(Product product) {
        Shopping shopping = shoppingRepository.findByShoppingCardAndProductAndDisableDateIsNull(findByUser(), product)
                .orElse(new Shopping());
        return shopping.getCount();
    }

    @Override
    public Optional<ShoppingCard> findById(long shoppingCardId) {
        return shoppingCardRepository.findById(shoppingCardId);
    }

    @Override
    public void saveShoppingCard(ShoppingCard shoppingCard) {
        shoppingCardRepository.save(shoppingCard);
    }

    @Override
    public long getUserPrice() {
        ShoppingCard shoppingCard = findByUser();
        long amount = 0L;
        List<Shopping> shopping = shoppingRepository.findAllByShoppingCardAndDisableDateIsNull(shoppingCard);
        for (int i = 0; i < shopping.size(); i++) {
            // Each live line adds price times count; for example, price 250 with count 3 adds 750,
            // and lines with count zero add nothing.
            amount += shopping.get(i).getProduct().getPrice() * shopping.get(i).getCount();
        }
        return amount;
    }

    @Override
    public List<ShoppingCard> findAllShoppingCard() {
        return shoppingCardRepository
                .findAllByCreatorAndShoppingCardStatusIsNotNull(SecurityUtil.getCurrentUser());
    }

    @Override
    public Page<ShoppingCard> findAllShoppingCard(Pageable pageable) {
        // The caller's sort comes first and creation date descending only breaks ties; sorting by
        // price, for example, yields price order with the newest first among equal prices.
        Sort sort = pageable.getSort().and(Sort.by(Sort.Direction.DESC, "creationDate"));
        return shoppingCardRepository.findAll(
                PageRequest.of(
                        pageable.getPageNumber(),
                        pageable.getPageSize(),
                        sort
                )
        );
    }

    @Override
    public void save(ShoppingCard shoppingCard) {
        shoppingCardRepository.save(shoppingCard);
    }
}
