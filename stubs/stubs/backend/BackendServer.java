package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the HTTP side of the app's backend: an HTTP server on 127.0.0.1 at a port chosen
 * when it starts, which hands each request to the endpoint registered for its method and path and
 * keeps a log of what it did (the log is where verification codes go, as SMS would). The
 * endpoints themselves live in Backend and the classes it registers.
 */
public class BackendServer {

    /**
     * One incoming request: method, path, the values of the path's {names}, query, headers and
     * JSON body (JsonNull when there is none or it is a form); raw holds the body's bytes.
     */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> pathParams;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final JsonElement body;
        public final byte[] raw;

        Call(String method, String path, Map<String, String> pathParams, Map<String, String> query,
             Map<String, String> headers, JsonElement body, byte[] raw) {
            this.method = method;
            this.path = path;
            this.pathParams = pathParams;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.raw = raw;
        }

        /** A header by name, case-insensitively; null when absent. */
        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A string field of the JSON body; null when absent. */
        public String bodyString(String field) {
            if (!body.isJsonObject()) return null;
            JsonElement value = body.getAsJsonObject().get(field);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }

    /** A response: status and JSON (or plain text) body; an HTML page or a redirect. */
    public static class Reply {
        public final int status;
        public final String body;
        public String contentType = "application/json; charset=utf-8";
        public String location;
        /** A binary body (an image), sent instead of the text body. */
        public byte[] data;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply html(String page) {
            Reply reply = new Reply(200, page);
            reply.contentType = "text/html; charset=utf-8";
            return reply;
        }

        public static Reply png(byte[] image) {
            Reply reply = new Reply(200, "");
            reply.contentType = "image/png";
            reply.data = image;
            return reply;
        }

        public static Reply redirect(String url) {
            Reply reply = new Reply(302, "");
            reply.location = url;
            return reply;
        }

        public static Reply json(int status, JsonElement body) {
            return new Reply(status, body.toString());
        }

        /** An error body the app reads as NorbedorError: {"code": status, "message": message}. */
        public static Reply error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", message);
            return json(status, error);
        }
    }

    public interface Endpoint {
        Reply handle(Call call);
    }

    /** Runs before every endpoint; a non-null reply answers the request instead of the endpoint. */
    public interface Filter {
        Reply check(Call call);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Endpoint endpoint;

        Route(String method, Pattern pattern, List<String> names, Endpoint endpoint) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.endpoint = endpoint;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = Collections.synchronizedList(new ArrayList<>());
    private final List<Filter> filters = Collections.synchronizedList(new ArrayList<>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
    }

    public void start() {
        server.start();
        log("listening on " + baseUrl());
    }

    public void stop() {
        server.stop(0);
    }

    /** The HTTP server itself, for stand-ins that serve under a path of their own on it. */
    public HttpServer httpServer() {
        return server;
    }

    /** The server's root URL, e.g. "http://127.0.0.1:40123/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Registers an endpoint. The path may hold {name} parts, e.g. "/api/v1/sessions/{uuid}".
     */
    public void route(String method, String path, Endpoint endpoint) {
        List<String> names = new ArrayList<>();
        Matcher names_ = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (names_.find()) names.add(names_.group(1));
        String regex = path.replaceAll("\\{\\w+}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex), names, endpoint));
    }

    public void filter(Filter filter) {
        filters.add(filter);
    }

    /** Writes a line to the server's log (standard output and the log kept in memory). */
    public void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    /** The log lines so far. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            log("error: " + e);
            reply = Reply.error(500, "Internal error");
        }
        byte[] bytes = reply.data != null ? reply.data : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(headers.get("content-type"));
        boolean form = type.startsWith("multipart/") || type.startsWith("application/x-www-form-urlencoded");
        JsonElement body = text.isBlank() || form ? JsonNull.INSTANCE : JsonParser.parseString(text);
        log(method + " " + exchange.getRequestURI() + (text.isBlank() ? "" : type.startsWith("multipart/") ? " (form of " + raw.length + " bytes)" : " " + text));

        List<Route> candidates;
        synchronized (routes) {
            candidates = new ArrayList<>(routes);
        }
        {
            for (Route route : candidates) {
                Matcher matcher = route.pattern.matcher(path);
                if (!route.method.equals(method) || !matcher.matches()) continue;
                Map<String, String> params = new LinkedHashMap<>();
                for (int i = 0; i < route.names.size(); i++) params.put(route.names.get(i), matcher.group(i + 1));
                Call call = new Call(method, path, params, query(exchange.getRequestURI().getRawQuery()), headers, body, raw);
                for (Filter filter : new ArrayList<>(filters)) {
                    Reply early = filter.check(call);
                    if (early != null) return logged(early);
                }
                return logged(route.endpoint.handle(call));
            }
        }
        return logged(Reply.error(404, "Not found"));
    }

    private Reply logged(Reply reply) {
        log("-> " + reply.status + " " + reply.body);
        return reply;
    }

    public static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
