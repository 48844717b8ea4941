/*
 * Admin-only endpoints let a caller page through all shopping cards, list the purchase lines of
 * one card, and overwrite a card's status. Each lookup by id goes through ShoppingCardService and
 * fails with "shoppingCard.not.found" when nothing is found. Results are turned into response DTOs
 * through their static map methods.
 */
package ir.velmerex.water.controller.admin;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.dto.response.ShoppingCardResponse;
import ir.velmerex.water.dto.response.ShoppingResponse;
import ir.velmerex.water.model.Shopping;
import ir.velmerex.water.model.ShoppingCard;
import ir.velmerex.water.model.ShoppingCardStatus;
import ir.velmerex.water.service.shoppingcard.ShoppingCardService;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/admin/shoppingCards")
@PreAuthorize("hasAnyAuthority('ROLE_ADMIN')")
@AllArgsConstructor
public class ShoppingCardAdminController {
    private final ShoppingCardService shoppingCardService;

    /**
     * Paging and sort come from the query string via Pageable; Page.map keeps the paging metadata
     * while converting each card.
     */
    @GetMapping
    public ResponseEntity<Page<ShoppingCardResponse>> getAllShoppingCards(Pageable pageable) {
        Page<ShoppingCard> allShoppingCard = shoppingCardService.findAllShoppingCard(pageable);
        return ResponseEntity.ok(allShoppingCard.map(ShoppingCardResponse::map));
    }

    /**
     * Returns the Shopping entries of the card rather than the card itself; a card with no entries
     * yields an empty list.
     */
    @GetMapping("/{id}")
    public ResponseEntity<?> findShoppingById(@PathVariable long id) {
        ShoppingCard shoppingCard = shoppingCardService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("shoppingCard.not.found")));
        List<Shopping> allShoppingWithShoppingCards = shoppingCardService.findAllShoppingWithShoppingCards(shoppingCard);
        return ResponseEntity.ok(allShoppingWithShoppingCards.stream().map(ShoppingResponse::map).toList());
    }

    /**
     * Spring converts the path segment to a ShoppingCardStatus constant, so a segment that matches
     * no constant fails binding before this body runs.
     */
    @PutMapping("/{id}/status/{statusCode}")
    public ResponseEntity<?> changeStatus(@PathVariable long id, @PathVariable ShoppingCardStatus statusCode) {
        final ShoppingCard shoppingCard = shoppingCardService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("shoppingCard.not.found")));
        // A card whose status is null cannot be changed. Any non-null status may be replaced by
        // any other, because no transition order is checked.
        if (Objects.isNull(shoppingCard.getShoppingCardStatus()))
            throw new RuleException(ErrorMessage.error("status..can.not.change"));
        shoppingCard.setShoppingCardStatus(statusCode);
        shoppingCardService.save(shoppingCard);
        return ResponseEntity.ok().build();

    }

}
