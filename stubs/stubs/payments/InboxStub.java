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
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Stands in for the inbox calls of the app's API (com.norbedor.mornimessagecenter): each user's
 * messages, newest first, ten a page; one message (reading it marks it read); the unread count.
 * Users are known by their access token (Authorization: "Bearer t" or "Token t"): by default the
 * token is the user, or the backend stand-in hands in its own lookup. It can serve on its own
 * server or be mounted under the app's API address on the backend's server
 * (mount(server, "/api/v1/", "messages")); the backend stand-in then announces each new message to
 * the user's app.
 */
public class InboxStub extends StubHttp {

    static final int PAGE_SIZE = 10;

    private final Map<Object, List<Map<String, Object>>> inboxes = new HashMap<>();
    private Function<String, Object> userOfToken = token -> inboxes.containsKey(token) ? token : null;
    private long nextId = 1;
    private volatile String failNext;
    private BiConsumer<Object, Map<String, Object>> announce = (user, message) -> { };

    /** Users come from the backend's accounts: userOfToken gives the user of a token, or null. */
    public synchronized void useAccounts(Function<String, Object> userOfToken) {
        this.userOfToken = userOfToken;
    }

    /** How a new message is told to its user's app (the backend stand-in sends it to the user's socket room). */
    public synchronized void announceWith(BiConsumer<Object, Map<String, Object>> announce) {
        this.announce = announce;
    }

    public synchronized void addUser(Object user) {
        inboxes.putIfAbsent(user, new ArrayList<>());
    }

    /** A new unread message for the user, announced to the user's app; returns its id. */
    public synchronized long addMessage(Object user, String title, String subTitle, String body) {
        addUser(user);
        Map<String, Object> message = new LinkedHashMap<>();
        long id = nextId++;
        message.put("id", id);
        message.put("title", title);
        message.put("sub_title", subTitle);
        message.put("body", body);
        message.put("created_at", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", ""));
        message.put("is_read", false);
        inboxes.get(user).add(0, message);
        announce.accept(user, message);
        return id;
    }

    public synchronized boolean isRead(Object user, long id) {
        return inboxes.get(user).stream().anyMatch(m -> ((Number) m.get("id")).longValue() == id && (Boolean) m.get("is_read"));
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
        Object user = auth == null ? null : userOfToken.apply(auth.replaceFirst("^(Bearer|Token) ", ""));
        if (user == null) {
            json(exchange, 401, Map.of("message", "Unauthorized"));
            return;
        }
        addUser(user);
        List<Map<String, Object>> inbox = inboxes.get(user);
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
