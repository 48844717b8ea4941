/*
 * Body of the create-payment call, built through a builder or the all-args constructor; Jackson
 * writes merchant_id, callback_url and order_id in snake_case next to amount and description.
 */
package ir.velmerex.water.paymenthaytway.zarinpal.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Builder
@AllArgsConstructor
public class CreateTransactionIdPayRequest {
    @JsonProperty("merchant_id")
    private String merchantId;
    private long amount;
    @JsonProperty("callback_url")
    private String callbackUrl;
    private String description;
    @JsonProperty("order_id")
    private String orderId;
}
