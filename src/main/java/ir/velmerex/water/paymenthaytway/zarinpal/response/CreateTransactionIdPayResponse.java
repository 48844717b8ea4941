/*
 * Holds the gateway's reply to a payment creation request: a Data block with code, message,
 * authority and fee details, or a list of errors.
 */
package ir.velmerex.water.paymenthaytway.zarinpal.response;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Setter
@Getter
@AllArgsConstructor
public class CreateTransactionIdPayResponse {
    private Data data;
    private List<String> errors;
    @Builder
    @Setter
    @Getter
    @AllArgsConstructor
    public static class Data{
        private int code;
        private String message;
        private String authority;
        private String feeType;
        private String fee;
    }
}
