/*
 * Handles the payment gateway's return and renders the "callback" view with a redirect value of
 * the form delay;url=target. A "NOK" status sends the user to a fixed panel page without touching
 * any records. Otherwise the transaction is found by authority and confirmed with the gateway
 * using its track id and amount, and its status is set from the gateway's result code. On code 100
 * the linked shopping card is also marked READY with a payment date, and the redirect then uses
 * the target stored on the transaction.
 */
package ir.velmerex.water.controller.unAthorize;

import com.gd.core.ErrorMessage;
import com.gd.core.RuleException;

import ir.velmerex.water.model.ShoppingCard;
import ir.velmerex.water.model.ShoppingCardStatus;
import ir.velmerex.water.model.StatusTransaction;
import ir.velmerex.water.model.Transaction;
import ir.velmerex.water.paymenthaytway.core.response.ConfirmResponse;
import ir.velmerex.water.paymenthaytway.core.service.PaymentService;
import ir.velmerex.water.service.shoppingcard.ShoppingCardService;
import ir.velmerex.water.service.status.StatusService;
import ir.velmerex.water.service.transaction.TransactionService;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/payment")
@AllArgsConstructor
public class PaymentController {


    private final TransactionService transactionService;
    /**
     * The gateway client, used both for the confirm call and for converting gateway codes.
     */
    private final PaymentService paymentServiceIdPay;
    private final StatusService statusService;
    private final ShoppingCardService shoppingCardService;


    /**
     * Authority and Status are required query parameters. Only an exact "NOK" short-circuits; any
     * other value goes on to confirmation.
     */
    @GetMapping("/callback")
    public String callback(
            @RequestParam(name = "Authority") String authority,
            @RequestParam(name = "Status") String status,
            Model model) {
        if (status.equals("NOK")) {
            model.addAttribute("redirect", "1;url=https://panel.shop.example/dashboard/dashboard");
            return "callback";
        }

        // An unknown authority throws, so no view is rendered for it.
        final Transaction paymentTransaction = transactionService.findByAuthority(authority)
                .orElseThrow(() -> new RuleException(ErrorMessage.error("pay.not.found", "pay.not.found")));
        confirm(paymentTransaction);
        model.addAttribute("redirect", "1;url=" + paymentTransaction.getRedirect());
        return "callback";
    }


    /**
     * Maps in two steps: the gateway code goes through paymentServiceIdPay to an internal code,
     * and that code goes through statusService to a StatusTransaction.
     */
    private StatusTransaction convertStatus(int status) {
        return statusService.findByCode(paymentServiceIdPay.convertStatus(status));
    }


    /**
     * The transaction is saved last, so if the card lookup throws, the status set on it is never
     * saved by this method.
     */
    private void confirm(Transaction paymentTransaction) {
        ConfirmResponse confirm = paymentServiceIdPay.checkConfirm(paymentTransaction.getTrackId(), paymentTransaction.getAmount());
        paymentTransaction.setStatusTransaction(convertStatus(confirm.getData().getCode()));
        // code 100 marks a confirmed payment
        if (confirm.getData().getCode() == 100) {
            setPayedShoppingCard(paymentTransaction);
        }
        transactionService.save(paymentTransaction);
    }

    private void setPayedShoppingCard(Transaction transaction) {
        ShoppingCard shoppingCard = shoppingCardService.findById(transaction.getShoppingCardId()).orElseThrow(() -> new RuleException(ErrorMessage.error("shoppingcard.not.found")));
        // The payment date is the server's local clock at callback time, not a time reported by
        // the gateway.
        shoppingCard.setPaymentDate(LocalDateTime.now());
        shoppingCard.setShoppingCardStatus(ShoppingCardStatus.READY);
        shoppingCardService.saveShoppingCard(shoppingCard);
    }
}
