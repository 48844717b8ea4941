/*
 * Declarative Feign HTTP client, so Spring supplies the implementation; each method sends a JSON
 * POST to a path under the base URL taken from the property app.zarin.uri.
 */
package ir.velmerex.water.paymenthaytway.zarinpal.client;

import ir.velmerex.water.paymenthaytway.core.request.ConfirmRequest;
import ir.velmerex.water.paymenthaytway.core.response.ConfirmResponse;
import ir.velmerex.water.paymenthaytway.zarinpal.request.CreateTransactionIdPayRequest;
import ir.velmerex.water.paymenthaytway.zarinpal.response.CreateTransactionIdPayResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "idpay", url = "${app.zarin.uri}")
public interface ZarinPalClient {

    @PostMapping("/request.json")
    CreateTransactionIdPayResponse createPayment(@RequestBody CreateTransactionIdPayRequest request);

    /**
     * Posts a ConfirmRequest to verify.json and reads the reply into ConfirmResponse; Jackson
     * applies the snake_case JsonProperty keys in both directions.
     */
    @PostMapping("/verify.json")
    ConfirmResponse confirm(@RequestBody ConfirmRequest request);
}
