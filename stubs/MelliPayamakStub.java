/*
 * Stand-in for the MelliPayamak SMS web service, which this machine cannot reach. It answers the
 * one call the shop makes, GET /SendByBaseNumber, by writing the recipient and the text of each
 * message to its output (whoever runs the shop reads the login codes there) and answering the
 * message's id as the service's XML string. A request without a recipient or a text answers 11,
 * the code that MelliSms treats as "not sent".
 *
 * Run: java stubs/MelliPayamakStub.java [port]   (default 8090, melli.payamk.url)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class MelliPayamakStub {
    private static final AtomicLong MESSAGE_IDS = new AtomicLong(System.currentTimeMillis());

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/SendByBaseNumber", MelliPayamakStub::send);
        server.start();
        System.out.println("SMS stand-in listening on http://localhost:" + port);
    }

    private static void send(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String to = query.get("to");
        String text = query.get("text");
        String result;
        if (to == null || to.isBlank() || text == null || text.isBlank()) {
            result = "11";
        } else {
            result = String.valueOf(MESSAGE_IDS.incrementAndGet());
            System.out.println("SMS " + result + " to " + to + ": " + text);
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                + result + "</string>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each name's first value. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.putIfAbsent(name, value);
        }
        return query;
    }
}
