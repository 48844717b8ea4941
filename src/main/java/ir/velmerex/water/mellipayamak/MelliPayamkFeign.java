/*
 * Declarative HTTP client for the SMS gateway, whose base address comes from the melli.payamk.url
 * property. OpenFeign turns each method into a GET on its path, sends every argument as a query
 * parameter and returns the raw response body as a string.
 */
package ir.velmerex.water.mellipayamak;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "melliPayamk", url = "${melli.payamk.url}")
public interface MelliPayamkFeign {
    @GetMapping("/SendSimpleSMS2")
    String sendSms(@RequestParam String username, @RequestParam String password,
                   @RequestParam String to, @RequestParam String from,
                   @RequestParam String text, @RequestParam boolean flash);

    @GetMapping("/SendByBaseNumber")
    String sendSmsV2(@RequestParam String username, @RequestParam String password,
                     @RequestParam String to, @RequestParam String from,
                     @RequestParam(value = "text") String text, @RequestParam(value = "text") String text2, @RequestParam long bodyId);
}
