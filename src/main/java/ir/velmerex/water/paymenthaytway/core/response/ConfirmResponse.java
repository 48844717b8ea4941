/*
 * Verification reply read from the gateway: a data object with the result code, card details,
 * reference id and fee, plus an errors list kept as untyped objects.
 */
package ir.velmerex.water.paymenthaytway.core.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
@Builder
public class ConfirmResponse {
    private Data data;
    private List<Object> errors;


    @Getter
    @Setter
    @Builder
    public static class Data {
        private int code;
        private String message;
        @JsonProperty("card_hash")
        private String cardHash;
        @JsonProperty("card_pan")
        private String cardPan;
        /**
         * Boxed Long, so a reply without ref_id leaves this null rather than zero.
         */
        @JsonProperty("ref_id")
        private Long refId;
        @JsonProperty("fee_type")
        private String feeType;
        private int fee;

    }
}
