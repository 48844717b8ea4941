package ir.velmerex.water.paymenthaytway.core.response;

import lombok.Builder;
import lombok.Getter;

/**
 * Gateway-neutral answer to a created payment: the buyer's payment link and the gateway's track id.
 */
@Getter
@Builder
public class TransactionCreateResponse {
    private String link;
    private String trackId;
}
