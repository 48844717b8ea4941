package ir.velmerex.water.paymenthaytway.core.request;

import lombok.Builder;
import lombok.Getter;

/**
 * Gateway-neutral request to create a payment.
 */
@Getter
@Builder
public class TransactionCreateCore {
    private long amount;
    private String orderId;
    private String merchant;
}
