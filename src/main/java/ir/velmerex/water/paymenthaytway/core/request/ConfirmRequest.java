/*
 * Request body for verifying a payment, serialized by Jackson with the merchant id under the
 * snake_case key merchant_id.
 */
package ir.velmerex.water.paymenthaytway.core.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class ConfirmRequest {
    @JsonProperty("merchant_id")
    private String merchantId;
    private long amount;
    private String authority;


}
