package stubs.payments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared plumbing of the payment and inbox stand-ins: an HTTP server on 127.0.0.1 with a port
 * chosen at run time, and helpers to read and answer requests.
 */
abstract class StubHttp implements HttpHandler {

    static final Gson GSON = new Gson();

    private HttpServer server;
    private String baseUrl;
    private String basePath;

    /** Starts a server of its own; its address is {@link #url()}. */
    public synchronized StubHttp start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mount(server, "/");
        server.start();
        return this;
    }

    /**
     * Serves under basePath on a server someone else runs (the app's backend stand-in); with
     * contexts, only the paths under basePath that start with one of them.
     */
    public synchronized void mount(HttpServer on, String basePath, String... contexts) {
        baseUrl = "http://127.0.0.1:" + on.getAddress().getPort() + basePath;
        this.basePath = basePath;
        if (contexts.length == 0) on.createContext(basePath, this);
        for (String context : contexts) on.createContext(basePath + context, this);
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The base address, ending in "/". */
    public String url() {
        return baseUrl;
    }

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        try {
            serve(exchange, exchange.getRequestURI().getPath().substring(basePath.length()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Answers one request; path is relative to the base address. */
    abstract void serve(HttpExchange exchange, String path) throws IOException;

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static Map<String, Object> jsonBody(HttpExchange exchange) throws IOException {
        Map<String, Object> map = GSON.fromJson(body(exchange), new TypeToken<Map<String, Object>>() {}.getType());
        return map == null ? new HashMap<>() : map;
    }

    /** A form body or a query string as a map. */
    static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json", GSON.toJson(body));
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    static String str(Object value) {
        return value == null ? null : value.toString();
    }

    /** 13 to 19 digits passing the Luhn check. */
    static boolean luhn(String number) {
        if (number == null || !number.matches("[0-9]{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }
}
