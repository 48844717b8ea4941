/*
 * Stand-in for the ZarinPal payment gateway, a billing service this machine cannot reach. It
 * answers the two calls ZarinPalClient makes:
 *   POST /request.json  records the payment (order_id, amount) and answers a fresh authority;
 *   POST /verify.json   for an authority it issued with the amount requested answers code -9,
 *                       which ZarinPalService maps to PAYMENT_NOT_MADE; with another amount the
 *                       code -50, and for any other authority the error code -11.
 * Nobody can pay here, so it never answers 100: a payment is only ever made paid by a test's own
 * answer.
 *
 * Run: java stubs/ZarinPalStub.java [port]   (default 8091, app.zarin.uri and app.payment.buy)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZarinPalStub {
    /** authority -> "order_id amount" of each payment requested here */
    private static final Map<String, String> PAYMENTS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/request.json", ZarinPalStub::request);
        server.createContext("/verify.json", ZarinPalStub::verify);
        server.start();
        System.out.println("Payment gateway stand-in listening on http://localhost:" + port);
    }

    private static void request(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String authority = "A" + UUID.randomUUID().toString().replace("-", "");
        PAYMENTS.put(authority, jsonValue(body, "order_id") + " " + jsonValue(body, "amount"));
        System.out.println("Payment " + authority + " requested: " + PAYMENTS.get(authority));
        answer(exchange, "{\"data\":{\"code\":100,\"message\":\"Success\",\"authority\":\"" + authority
                + "\",\"fee_type\":\"Merchant\",\"fee\":\"0\"},\"errors\":[]}");
    }

    private static void verify(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String authority = jsonValue(body, "authority");
        String payment = authority == null ? null : PAYMENTS.get(authority);
        boolean sameAmount = payment != null && payment.endsWith(" " + jsonValue(body, "amount"));
        System.out.println("Payment " + authority + " verified: "
                + (payment == null ? "unknown authority" : sameAmount ? "not paid" : "amount differs"));
        answer(exchange, payment == null
                ? "{\"data\":{\"code\":-11,\"message\":\"Unknown authority\"},\"errors\":[]}"
                : sameAmount
                ? "{\"data\":{\"code\":-9,\"message\":\"Payment not made\"},\"errors\":[]}"
                : "{\"data\":{\"code\":-50,\"message\":\"Amount differs\"},\"errors\":[]}");
    }

    /** The value of a top-level string or number member of a flat JSON object. */
    private static String jsonValue(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"([^\"]*)\"|[-0-9.]+)").matcher(json);
        if (!matcher.find()) return null;
        return matcher.group(2) != null ? matcher.group(2) : matcher.group(1);
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
