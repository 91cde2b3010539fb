package stubs.payments;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the inbox calls of the app's API (com.norbedor.mornimessagecenter): each user's
 * messages, newest first, ten a page; one message (reading it marks it read); the unread count.
 * Users are known by their access token (Authorization: "Bearer t" or "Token t"). It can serve on
 * its own server or be mounted under the app's API address on the backend stand-in's server.
 */
public class InboxStub extends StubHttp {

    static final int PAGE_SIZE = 10;

    private final Map<String, List<Map<String, Object>>> inboxes = new HashMap<>();
    private long nextId = 1;
    private volatile String failNext;

    public synchronized void addUser(String token) {
        inboxes.putIfAbsent(token, new ArrayList<>());
    }

    /** A new unread message for the user of token; returns its id. */
    public synchronized long addMessage(String token, String title, String subTitle, String body) {
        addUser(token);
        Map<String, Object> message = new LinkedHashMap<>();
        long id = nextId++;
        message.put("id", id);
        message.put("title", title);
        message.put("sub_title", subTitle);
        message.put("body", body);
        message.put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", ""));
        message.put("is_read", false);
        inboxes.get(token).add(0, message);
        return id;
    }

    public synchronized boolean isRead(String token, long id) {
        return inboxes.get(token).stream().anyMatch(m -> ((Number) m.get("id")).longValue() == id && (Boolean) m.get("is_read"));
    }

    /** Only tests call this: the next call to path answers 500, as a failing server would. */
    public void failNextCall(String path) {
        failNext = path;
    }

    @Override
    synchronized void serve(HttpExchange exchange, String path) throws IOException {
        if (path.equals(failNext)) {
            failNext = null;
            json(exchange, 500, Map.of("message", "Internal error"));
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        List<Map<String, Object>> inbox = auth == null ? null : inboxes.get(auth.replaceFirst("^(Bearer|Token) ", ""));
        if (inbox == null) {
            json(exchange, 401, Map.of("message", "Unauthorized"));
            return;
        }
        if (path.equals("messages")) {
            String page = form(exchange.getRequestURI().getRawQuery()).getOrDefault("page", "1");
            int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
            List<Map<String, Object>> items = inbox.subList(Math.min(from, inbox.size()), Math.min(from + PAGE_SIZE, inbox.size()));
            json(exchange, 200, Map.of("messages", new ArrayList<>(items),
                    "meta", Map.of("has_more_items", from + PAGE_SIZE < inbox.size())));
        } else if (path.equals("messages/unread_count")) {
            json(exchange, 200, Map.of("count", inbox.stream().filter(m -> !(Boolean) m.get("is_read")).count()));
        } else if (path.startsWith("messages/")) {
            String id = path.substring("messages/".length());
            Map<String, Object> message = inbox.stream().filter(m -> m.get("id").toString().equals(id)).findFirst().orElse(null);
            if (message == null) {
                json(exchange, 404, Map.of("message", "No such message"));
                return;
            }
            message.put("is_read", true);
            json(exchange, 200, Map.of("message", message));
        } else {
            json(exchange, 404, Map.of("message", "No such call"));
        }
    }
}
