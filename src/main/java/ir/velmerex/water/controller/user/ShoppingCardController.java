/*
 * Manages the logged-in user's shopping card: adding products to it, listing its contents or a
 * past card's contents, listing card history, and starting payment. Card lookup and pricing are
 * delegated to ShoppingCardService. For payment, buy asks the ZarinPal gateway to create a
 * transaction and then stores a local Transaction linking the gateway track id, a generated order
 * id and the card, so a later step can match the gateway's response to this card.
 */
package ir.velmerex.water.controller.user;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.config.SecurityUtil;
import ir.velmerex.water.dto.request.ShoppingCardRequest;
import ir.velmerex.water.dto.response.ShoppingCardResponse;
import ir.velmerex.water.dto.response.ShoppingResponse;
import ir.velmerex.water.dto.response.TransactionLinkResponse;
import ir.velmerex.water.model.Product;
import ir.velmerex.water.model.Shopping;
import ir.velmerex.water.model.ShoppingCard;
import ir.velmerex.water.model.Transaction;
import ir.velmerex.water.model.User;
import ir.velmerex.water.paymenthaytway.core.request.TransactionCreateCore;
import ir.velmerex.water.paymenthaytway.core.response.TransactionCreateResponse;
import ir.velmerex.water.paymenthaytway.zarinpal.service.ZarinPalService;
import ir.velmerex.water.service.product.ProductService;
import ir.velmerex.water.service.shoppingcard.ShoppingCardService;
import ir.velmerex.water.service.transaction.TransactionService;

import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user/shoppingCards")
@PreAuthorize("hasAnyAuthority('ROLE_USER','ROLE_ADMIN')")
public class ShoppingCardController {

    private final ShoppingCardService shoppingCardService;
    private final ProductService productService;
    private final ZarinPalService zarinPalService;
    private final TransactionService transactionService;

    /**
     * Merchant identifier sent with every gateway request, read from the app.zarin.merchant
     * property at startup.
     */
    @Value("${app.zarin.merchant}")
    private String merchant;

    @PostMapping
    public ResponseEntity<?> addShoppingCard(@RequestBody ShoppingCardRequest shoppingCardRequest) {
        // The product is checked before the card is fetched, so an unknown product id fails with
        // "product.not.found" and leaves the card untouched.
        Product product = productService.findById(shoppingCardRequest.getProductId()).orElseThrow(() -> new RuleException(ErrorMessage.error("product.not.found")));
        // Takes no user argument; the card belonging to the caller is resolved inside the service.
        ShoppingCard shoppingCard = shoppingCardService.findByUser();
        shoppingCardService.saveShopping(shoppingCard, product, shoppingCardRequest);
        return ResponseEntity.ok().build();
    }

    @GetMapping
    public ResponseEntity<List<ShoppingResponse>> getShoppingCard() {
        ShoppingCard shoppingCard = shoppingCardService.findByUser();
        List<Shopping> allShoppingWithShoppingCards = shoppingCardService.findAllShoppingWithShoppingCards(shoppingCard);
        return ResponseEntity.ok(convertShopping(allShoppingWithShoppingCards));
    }

    @GetMapping("/id/{id}")
    public ResponseEntity<List<ShoppingResponse>> getShoppingCardById(@PathVariable long id) {
        ShoppingCard shoppingCard = shoppingCardService.findById(id).orElseThrow(() -> new RuleException(ErrorMessage.error("shopping.card.not.found")));
        // Ownership check: another user's card is reported as not found, the same as a missing id.
        if (shoppingCard.getCreator().getId() != SecurityUtil.getCurrentUser().getId())
            throw new RuleException(ErrorMessage.error("shopping.card.not.found"));
        List<Shopping> allShoppingWithShoppingCards = shoppingCardService.findAllShoppingWithShoppingCards(shoppingCard);
        return ResponseEntity.ok(convertShopping(allShoppingWithShoppingCards));
    }

    @GetMapping("/buy/{redirectUrl}")
    public ResponseEntity<TransactionLinkResponse> buy(@PathVariable String redirectUrl) {
        // The user is read up front because the stored Transaction records their id.
        User currentUser = SecurityUtil.getCurrentUser();
        ShoppingCard shoppingCard = shoppingCardService.findByUser();
        // The amount charged comes from the service's price for the user's card, not from summing
        // rows here.
        long amount = shoppingCardService.getUserPrice();
        // A random UUID serves as the order id, so two calls for the same card create two separate
        // orders.
        String orderId = UUID.randomUUID().toString();
        // The gateway call comes before saving because the local record needs the track id it
        // returns; if the gateway throws, nothing is stored.
        TransactionCreateResponse transaction = zarinPalService.createTransaction(createTransactionRequest(shoppingCard, orderId, amount));
        // redirectUrl is a single path segment and is stored as given for use after payment.
        transactionService.save(createTransaction(currentUser, shoppingCard, orderId, transaction, redirectUrl, amount));

        return ResponseEntity.ok(createTransactionLinkResponse(transaction));
    }

    @GetMapping("/history")
    public ResponseEntity<List<ShoppingCardResponse>> getShoppingCardHistory() {
        List<ShoppingCard> shoppingCards = shoppingCardService.findAllShoppingCard();
        // Each card is mapped to its summary response; an empty history gives an empty list.
        return ResponseEntity.ok(shoppingCards.stream().map(ShoppingCardResponse::map).toList());
    }

    private TransactionCreateCore createTransactionRequest(ShoppingCard shoppingCard, String orderId, long amount) {
        // Only amount, order id and merchant go to the gateway; no card details are included.
        return TransactionCreateCore.builder().amount(amount).orderId(orderId).merchant(merchant).build();
    }

    private List<ShoppingResponse> convertShopping(List<Shopping> allShoppingWithShoppingCards) {
        return allShoppingWithShoppingCards.stream().map(ShoppingResponse::map).toList();
    }

    public Transaction createTransaction(
            User currentUser, ShoppingCard shoppingCard, String orderId, TransactionCreateResponse transactionCreateResponse, String redirect, long amount) {
        // The gateway track id fills both trackId and uniqId, and status starts as null, meaning
        // the payment is not yet settled.
        return Transaction
                .builder()
                .trackId(transactionCreateResponse.getTrackId())
                .orderId(orderId)
                .amount(amount)
                .statusTransaction(null)
                .redirect(redirect)
                .uniqId(transactionCreateResponse.getTrackId())
                .userId(currentUser.getId())
                .shoppingCardId(shoppingCard.getId())
                .build();
    }

    private TransactionLinkResponse createTransactionLinkResponse(TransactionCreateResponse transaction) {
        // Only the gateway's payment link is returned; the client is expected to send the user
        // there.
        return TransactionLinkResponse
                .builder()
                .link(transaction.getLink())
                .build();
    }

    public ShoppingCardController(final ShoppingCardService shoppingCardService, final ProductService productService,
                                  final ZarinPalService zarinPalService, final TransactionService transactionService) {
        this.shoppingCardService = shoppingCardService;
        this.productService = productService;
        this.zarinPalService = zarinPalService;
        this.transactionService = transactionService;
    }
}
