package stubs.chat;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zoho.salesiqembed.ZohoSalesIQ;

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
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the chat server the chat SDK talks to: its REST api under /api/v1/ (visitors, the
 * brand's channel, conversations and their messages and files, articles, triggers, calls) and its
 * realtime connection, the WMS long-poll under /wms/ (register, wmsevent). In memory, on 127.0.0.1
 * with a port chosen at run time. Every api call must carry the app key and access key the server
 * issued; answers are {"data": ...} or {"error": {"code", "message"}} with the server's clock in
 * the X-Server-Time header. The operator's side (taking a chat, writing, typing, ending it) is
 * driven through the methods at the end, as an operator's console would.
 */
public class ChatServer {

    /** Error codes the SDK knows. */
    public static final int EMBED_OFFLINE = 1001;
    public static final int CONNECTED_CHAT_CANT_BE_MISSED = 1002;
    public static final int NOT_FOUND = 1003;
    public static final int MANDATORY_FIELD_MISSING = 1004;
    public static final int TRIGGER_NOT_AVAILABLE = 1101;

    /** A conversation ("chat", or "audio": a call): status 1 waiting, 2 connected, 3 ended, 4 missed. */
    public static class Conversation {
        public final String chatId;
        public final String conversationId;
        public final String visitorId;
        public String type = "chat";
        public String departmentId;
        public volatile int status = 1;
        public volatile JsonObject attender;
        public volatile Integer rating;
        public volatile String feedbackComment;
        public volatile String transcriptEmail;
        public final List<JsonObject> messages = new ArrayList<>();

        Conversation(String chatId, String conversationId, String visitorId) {
            this.chatId = chatId;
            this.conversationId = conversationId;
            this.visitorId = visitorId;
        }
    }

    /** A realtime session: its events start after those delivered before it registered. */
    private static class WmsSession {
        final String visitorId;
        final long start;

        WmsSession(String visitorId, long start) {
            this.visitorId = visitorId;
            this.start = start;
        }
    }

    /** The events of a visitor, and how far the visitor acknowledged them. */
    private static class EventQueue {
        final List<JsonObject> events = new ArrayList<>();
        long delivered;
    }

    private interface Endpoint {
        Object handle(String visitorId, Map<String, String> params, Map<String, String> query, byte[] body);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Endpoint endpoint;

        Route(String method, String path, Endpoint endpoint) {
            this.method = method;
            Matcher matcher = Pattern.compile("\\{(\\w+)}").matcher(path);
            while (matcher.find()) names.add(matcher.group(1));
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)"));
            this.endpoint = endpoint;
        }
    }

    /** An answer the server refuses with: the SDK's error code and a message. */
    private static class Refusal extends RuntimeException {
        final int status;
        final int code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final String appKey = UUID.randomUUID().toString();
    private final String accessKey = UUID.randomUUID().toString();
    private final AtomicLong sequence = new AtomicLong();
    private final Map<String, JsonObject> visitors = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Conversation> conversations = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> articles = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> calls = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, WmsSession> sessions = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, EventQueue> queues = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JsonObject> offlineMessages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject channel = new JsonObject();

    private ChatServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "chat-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
        JsonObject settings = new JsonObject();
        settings.addProperty("knowledge_base_enabled", true);
        settings.addProperty("calls_enabled", true);
        settings.addProperty("app_status", "online");
        settings.addProperty("call_app_status", "online");
        channel.addProperty("name", "Support");
        channel.add("settings", settings);
        channel.add("departments", new JsonArray());
        addDepartment("1", "Support");
        routes();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ChatServer start() {
        ChatServer chatServer;
        try {
            chatServer = new ChatServer();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        chatServer.server.start();
        chatServer.log("listening on " + chatServer.baseUrl());
        return chatServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's root URL, e.g. "http://127.0.0.1:40123". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Starts the SDK against this server, as the app's start does with the address and keys of
     * its settings.
     */
    public ChatServer useAsChatServer(Application application) {
        ZohoSalesIQ.init(application, address != null ? address : baseUrl(), appKey, accessKey);
        return this;
    }

    /** The address the app is given instead of baseUrl(): a name that a proxy in front of this server serves. */
    private volatile String address;

    public void serveAs(String address) {
        this.address = address;
    }

    // region api

    private void routes() {
        route("POST", "/api/v1/visitor/register", (visitor, p, q, body) -> {
            JsonObject fields = json(body);
            fields.addProperty("visitor_id", visitor);
            visitors.put(visitor, fields);
            JsonObject data = new JsonObject();
            data.addProperty("visitor_id", visitor);
            data.add("channel", channel.deepCopy());
            return data;
        });
        route("POST", "/api/v1/visitor/update", (visitor, p, q, body) -> {
            JsonObject fields = visitors.computeIfAbsent(visitor, v -> new JsonObject());
            json(body).entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
            return new JsonObject();
        });
        route("GET", "/api/v1/channel", (visitor, p, q, body) -> channel.deepCopy());
        route("POST", "/api/v1/conversations", (visitor, p, q, body) -> startConversation(visitor, json(body)));
        route("POST", "/api/v1/conversations/{id}/messages", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            if (conversation.status == 3 || conversation.status == 4) {
                throw new Refusal(400, NOT_FOUND, "The conversation has ended");
            }
            JsonObject sent = json(body);
            String text = string(sent, "content");
            if (text == null) text = string(sent, "text");
            JsonObject attachment = sent.has("attachment") && sent.get("attachment").isJsonObject() ? sent.getAsJsonObject("attachment") : null;
            if ((text == null || text.trim().isEmpty()) && attachment == null) {
                throw new Refusal(400, MANDATORY_FIELD_MISSING, "The message is empty");
            }
            String type = string(sent, "message_type");
            JsonObject message = message(conversation, type != null ? type : "text", text, visitor, string(visitors.get(visitor), "name"), string(sent, "id"));
            if (attachment != null) message.add("attachment", attachment);
            return message;
        });
        route("POST", "/api/v1/conversations/{id}/files", (visitor, p, q, body) -> {
            conversation(visitor, p.get("id"));
            String fileId = UUID.randomUUID().toString();
            files.put(fileId, body);
            log("file " + q.get("file_name") + " (" + body.length + " bytes) stored as " + fileId);
            JsonObject data = new JsonObject();
            data.addProperty("file_id", fileId);
            data.addProperty("url", baseUrl() + "/files/" + fileId);
            return data;
        });
        route("GET", "/api/v1/conversations/{id}/messages", (visitor, p, q, body) -> history(conversation(visitor, p.get("id")), q));
        route("GET", "/api/v1/conversations/{id}/proactive_messages", (visitor, p, q, body) -> history(conversation(visitor, p.get("id")), q));
        route("POST", "/api/v1/conversations/{id}/close", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            conversation.status = 3;
            askForRating(conversation);
            return describe(conversation);
        });
        route("POST", "/api/v1/conversations/{id}/missed", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            if (conversation.status == 2) {
                throw new Refusal(400, CONNECTED_CHAT_CANT_BE_MISSED, "An operator has taken the conversation");
            }
            conversation.status = 4;
            return describe(conversation);
        });
        route("POST", "/api/v1/conversations/{id}/reopen", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            String text = string(json(body), "message");
            if (text == null || text.trim().isEmpty()) throw new Refusal(400, MANDATORY_FIELD_MISSING, "The message is empty");
            message(conversation, "reopen_question", text, visitor, null, string(json(body), "message_id"));
            conversation.status = 1;
            return describe(conversation);
        });
        route("POST", "/api/v1/conversations/{id}/transfer", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            conversation.departmentId = department(string(json(body), "department_id"));
            conversation.status = 1;
            conversation.attender = null;
            return describe(conversation);
        });
        route("POST", "/api/v1/conversations/{id}/join", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            String text = string(json(body), "message");
            if (text != null) message(conversation, "text", text, visitor, null, null);
            conversation.status = 2;
            return describe(conversation);
        });
        route("POST", "/api/v1/conversations/{id}/typing", (visitor, p, q, body) -> {
            conversation(visitor, p.get("id"));
            return new JsonObject();
        });
        route("POST", "/api/v1/conversations/{id}/read", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            String uniqueId = string(json(body), "unique_id");
            synchronized (conversation.messages) {
                for (JsonObject message : conversation.messages) {
                    if (!visitor.equals(string(message, "sender"))) message.addProperty("is_read", true);
                    if (uniqueId != null && uniqueId.equals(string(message, "unique_id"))) break;
                }
            }
            return new JsonObject();
        });
        route("POST", "/api/v1/conversations/{id}/transcript", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            String email = string(json(body), "email");
            if (email == null || !email.contains("@")) throw new Refusal(400, MANDATORY_FIELD_MISSING, "An e-mail address is needed");
            conversation.transcriptEmail = email;
            log("transcript of " + conversation.chatId + " sent to " + email);
            return new JsonObject();
        });
        route("POST", "/api/v1/conversations/{id}/feedback", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, p.get("id"));
            JsonElement rating = json(body).get("rating");
            if (rating == null || rating.isJsonNull() || rating.getAsInt() < 1 || rating.getAsInt() > 5) {
                throw new Refusal(400, MANDATORY_FIELD_MISSING, "A rating from 1 to 5 is needed");
            }
            conversation.rating = rating.getAsInt();
            conversation.feedbackComment = string(json(body), "comment");
            return new JsonObject();
        });
        route("POST", "/api/v1/conversations/{id}/log", (visitor, p, q, body) -> {
            conversation(visitor, p.get("id"));
            log("visitor log: " + json(body).get("logs"));
            return new JsonObject();
        });
        route("POST", "/api/v1/conversations/{id}/translation_consent", (visitor, p, q, body) -> {
            conversation(visitor, p.get("id"));
            return new JsonObject();
        });
        route("POST", "/api/v1/conversations/{id}/messages/{uid}/edit", (visitor, p, q, body) -> {
            JsonObject message = ownMessage(visitor, p.get("id"), p.get("uid"));
            message.addProperty("content", string(json(body), "text"));
            message.addProperty("is_edited", true);
            return message;
        });
        route("POST", "/api/v1/conversations/{id}/messages/{uid}/delete", (visitor, p, q, body) -> {
            JsonObject message = ownMessage(visitor, p.get("id"), p.get("uid"));
            message.remove("content");
            message.addProperty("is_deleted", true);
            return message;
        });
        route("GET", "/api/v1/flow_messages", (visitor, p, q, body) -> {
            JsonObject data = new JsonObject();
            data.add("text", JsonNull.INSTANCE);
            return data;
        });
        route("POST", "/api/v1/offline_messages", (visitor, p, q, body) -> {
            JsonObject message = json(body);
            if (string(message, "message") == null) throw new Refusal(400, MANDATORY_FIELD_MISSING, "The message is empty");
            message.addProperty("visitor_id", visitor);
            offlineMessages.add(message);
            return new JsonObject();
        });
        route("GET", "/api/v1/triggers/alarm", (visitor, p, q, body) -> {
            JsonObject data = new JsonObject();
            data.add("delay", JsonNull.INSTANCE);
            return data;
        });
        route("POST", "/api/v1/triggers", (visitor, p, q, body) -> {
            throw new Refusal(400, TRIGGER_NOT_AVAILABLE, "No trigger is set for this action");
        });
        route("GET", "/api/v1/articles", (visitor, p, q, body) -> {
            JsonArray list = new JsonArray();
            synchronized (articles) {
                articles.values().forEach(list::add);
            }
            return list;
        });
        route("GET", "/api/v1/articles/{id}", (visitor, p, q, body) -> article(p.get("id")));
        route("POST", "/api/v1/articles/{id}/action", (visitor, p, q, body) -> {
            JsonObject article = article(p.get("id"));
            String action = string(json(body), "action");
            JsonElement count = article.get(action + "_count");
            article.addProperty(action + "_count", count == null ? 1 : count.getAsInt() + 1);
            return new JsonObject();
        });
        route("POST", "/api/v1/calls", (visitor, p, q, body) -> {
            Conversation conversation = conversation(visitor, string(json(body), "chat_id"));
            // A chat's call needs its operator; a call conversation rings the operators while it waits.
            boolean answerable = conversation.status == 2 || conversation.status == 1 && "audio".equals(conversation.type);
            if (!channel.getAsJsonObject("settings").get("calls_enabled").getAsBoolean() || !answerable) {
                throw new Refusal(400, EMBED_OFFLINE, "Calls can't be taken now");
            }
            return newCall(conversation, "initiated");
        });
        route("GET", "/api/v1/calls/{id}", (visitor, p, q, body) -> call(p.get("id")));
        route("POST", "/api/v1/calls/{id}/action", (visitor, p, q, body) -> {
            JsonObject call = call(p.get("id"));
            String action = string(json(body), "action");
            call.addProperty("status", "end".equals(action) || "decline".equals(action) ? "ended" : action);
            return call;
        });
        route("POST", "/api/v1/calls/{id}/connected", (visitor, p, q, body) -> connected(call(p.get("id"))));
        route("POST", "/api/v1/calls/{id}/activity", (visitor, p, q, body) -> new JsonObject());
        route("POST", "/api/v1/debug_info", (visitor, p, q, body) -> new JsonObject());
        route("POST", "/api/v1/tracking/custom_action", (visitor, p, q, body) -> new JsonObject());
    }

    /** A call in the conversation, its meeting booked with the meetings service for the visitor. */
    private JsonObject newCall(Conversation conversation, String status) {
        JsonObject call = new JsonObject();
        String mediaId = UUID.randomUUID().toString();
        call.addProperty("media_id", mediaId);
        call.addProperty("conversation_id", conversation.conversationId);
        call.addProperty("status", status);
        String name = string(visitors.get(conversation.visitorId), "name");
        call.add("rtcp_credential", credential(UUID.randomUUID().toString(), conversation.visitorId, name != null ? name : "Visitor"));
        calls.put(mediaId, call);
        return call;
    }

    /** The call is marked connected: its meeting joins the visitor and the operator. */
    private JsonObject connected(JsonObject call) {
        call.addProperty("status", "connected");
        return call;
    }

    /** An account of the call's meeting (conference_key) for the user, booked with the meetings service. */
    private JsonObject credential(String conferenceKey, String userId, String userName) {
        JsonObject credential = new JsonObject();
        credential.addProperty("client_otp", String.valueOf(100000 + sequence.incrementAndGet()));
        credential.addProperty("conference_key", conferenceKey);
        credential.addProperty("user_id", userId);
        credential.addProperty("user_name", userName);
        // A chat's calls are audio calls: their meeting restricts video (RESTRICT_VIDEO, bit 7 of the conference ACL).
        credential.addProperty("conference_acl", 1 << 7);
        meetingsService.accept(credential);
        return credential;
    }

    private JsonObject startConversation(String visitor, JsonObject request) {
        String conversationId = string(request, "conversation_id");
        if (conversationId == null) throw new Refusal(400, MANDATORY_FIELD_MISSING, "conversation_id is needed");
        if (!"online".equals(string(channel.getAsJsonObject("settings"), "app_status"))) {
            throw new Refusal(400, EMBED_OFFLINE, "No operator is online");
        }
        Conversation conversation = new Conversation(UUID.randomUUID().toString().replace("-", ""), conversationId, visitor);
        conversation.departmentId = department(string(request, "department_id"));
        if (string(request, "type") != null) conversation.type = string(request, "type");
        conversations.put(conversation.chatId, conversation);
        String question = string(request, "message");
        if (question != null && !question.trim().isEmpty()) {
            String name = string(request, "visitor_name");
            message(conversation, "question", question, visitor, name, string(request, "message_id"));
        }
        log("conversation " + conversation.chatId + " started by " + visitor + ": " + question);
        return describe(conversation);
    }

    private JsonObject describe(Conversation conversation) {
        JsonObject data = new JsonObject();
        data.addProperty("chat_id", conversation.chatId);
        data.addProperty("conversation_id", conversation.conversationId);
        data.addProperty("rchat_id", conversation.chatId);
        data.addProperty("type", conversation.type);
        data.addProperty("department_id", conversation.departmentId);
        data.addProperty("department_name", departmentName(conversation.departmentId));
        data.addProperty("status", conversation.status);
        if (conversation.attender != null) data.add("attender", conversation.attender);
        return data;
    }

    private JsonObject history(Conversation conversation, Map<String, String> query) {
        long before = parse(query.get("before"), Long.MAX_VALUE);
        long after = parse(query.get("after"), Long.MIN_VALUE);
        int limit = (int) parse(query.get("limit"), 50);
        List<JsonObject> matching = new ArrayList<>();
        synchronized (conversation.messages) {
            for (JsonObject message : conversation.messages) {
                long time = message.get("server_time").getAsLong();
                if (time < before && time > after) matching.add(message);
            }
        }
        int from = Math.max(0, matching.size() - limit);
        JsonArray messages = new JsonArray();
        matching.subList(from, matching.size()).forEach(messages::add);
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        data.addProperty("has_more", from > 0);
        return data;
    }

    private JsonObject message(Conversation conversation, String type, String text, String sender, String displayName, String id) {
        long now = System.currentTimeMillis();
        JsonObject message = new JsonObject();
        message.addProperty("conversation_id", conversation.conversationId);
        message.addProperty("chat_id", conversation.chatId);
        message.addProperty("message_type", type);
        message.addProperty("status", "sent");
        message.addProperty("id", id != null ? id : String.valueOf(now));
        message.addProperty("unique_id", UUID.randomUUID().toString());
        message.addProperty("content", text);
        message.addProperty("client_time", now);
        message.addProperty("server_time", now + sequence.incrementAndGet());
        message.addProperty("sender", sender);
        message.addProperty("display_name", displayName);
        message.addProperty("sequence_id", sequence.get());
        synchronized (conversation.messages) {
            conversation.messages.add(message);
        }
        return message;
    }

    private Conversation conversation(String visitor, String id) {
        Conversation conversation = id == null ? null : conversations.get(id);
        if (conversation == null) {
            synchronized (conversations) {
                for (Conversation candidate : conversations.values()) {
                    if (candidate.conversationId.equals(id)) conversation = candidate;
                }
            }
        }
        if (conversation == null || !conversation.visitorId.equals(visitor)) {
            throw new Refusal(404, NOT_FOUND, "No such conversation");
        }
        return conversation;
    }

    private JsonObject ownMessage(String visitor, String chatId, String uniqueId) {
        Conversation conversation = conversation(visitor, chatId);
        synchronized (conversation.messages) {
            for (JsonObject message : conversation.messages) {
                if (uniqueId.equals(string(message, "unique_id")) && visitor.equals(string(message, "sender"))) return message;
            }
        }
        throw new Refusal(404, NOT_FOUND, "No such message of the visitor");
    }

    private JsonObject article(String id) {
        JsonObject article = articles.get(id);
        if (article == null) throw new Refusal(404, NOT_FOUND, "No such article");
        return article;
    }

    private JsonObject call(String id) {
        JsonObject call = calls.get(id);
        if (call == null) throw new Refusal(404, NOT_FOUND, "No such call");
        return call;
    }

    /** The department asked for, or the first one when none is named. */
    private String department(String id) {
        if (id != null && departmentName(id) != null) return id;
        JsonArray departments = channel.getAsJsonArray("departments");
        return departments.size() == 0 ? null : string(departments.get(0).getAsJsonObject(), "id");
    }

    private String departmentName(String id) {
        for (JsonElement department : channel.getAsJsonArray("departments")) {
            if (department.getAsJsonObject().get("id").getAsString().equals(id)) return string(department.getAsJsonObject(), "name");
        }
        return null;
    }

    // endregion

    // region realtime (WMS long-poll)

    private EventQueue queue(String visitorId) {
        return queues.computeIfAbsent(visitorId, v -> new EventQueue());
    }

    /** Queues an event for the visitor; it goes out on their next poll, now or once they connect. */
    private void push(String visitorId, JsonObject event) {
        log("event for " + visitorId + ": " + event.get("type"));
        EventQueue queue = queue(visitorId);
        synchronized (queue) {
            event.addProperty("seq", sequence.incrementAndGet());
            queue.events.add(event);
            queue.notifyAll();
        }
    }

    private JsonObject register(JsonObject request) {
        String visitorId = string(request, "visitor_id");
        if (!appKey.equals(string(request, "app_key")) || visitorId == null) throw new Refusal(401, 401, "Unknown app");
        String sid = UUID.randomUUID().toString();
        EventQueue queue = queue(visitorId);
        synchronized (queue) {
            sessions.put(sid, new WmsSession(visitorId, queue.delivered));
        }
        log("realtime session of " + visitorId);
        JsonObject answer = new JsonObject();
        answer.addProperty("sid", sid);
        return answer;
    }

    /** Waits up to ten seconds for the visitor's events after seq. */
    private JsonObject events(Map<String, String> query) throws InterruptedException {
        WmsSession session = sessions.get(query.get("sid"));
        if (session == null) throw new Refusal(404, NOT_FOUND, "No such session");
        long acknowledged = parse(query.get("seq"), 0);
        long after = Math.max(acknowledged, session.start);
        long deadline = System.currentTimeMillis() + 10000;
        EventQueue queue = queue(session.visitorId);
        synchronized (queue) {
            // What the visitor acknowledged (the seq it polls after) is not sent to a new session.
            queue.delivered = Math.max(queue.delivered, acknowledged);
            while (true) {
                JsonArray events = new JsonArray();
                long last = after;
                for (JsonObject event : queue.events) {
                    long seq = event.get("seq").getAsLong();
                    if (seq > after) {
                        events.add(event);
                        last = Math.max(last, seq);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (events.size() > 0 || left <= 0) {
                    if (events.size() > 0) log("events for " + session.visitorId + ": " + events);
                    JsonObject answer = new JsonObject();
                    answer.add("events", events);
                    answer.addProperty("seq", last);
                    return answer;
                }
                queue.wait(left);
            }
        }
    }

    // endregion

    // region the operator's side

    /** The conversations so far, oldest first. */
    public List<Conversation> conversations() {
        synchronized (conversations) {
            return new ArrayList<>(conversations.values());
        }
    }

    /** The messages of the conversation that the visitor sent, oldest first: their texts. */
    public List<String> visitorTexts(Conversation conversation) {
        List<String> texts = new ArrayList<>();
        synchronized (conversation.messages) {
            for (JsonObject message : conversation.messages) {
                if (conversation.visitorId.equals(string(message, "sender")) && string(message, "content") != null) {
                    texts.add(string(message, "content"));
                }
            }
        }
        return texts;
    }

    /** The attachments of the messages the visitor sent in the conversation, oldest first. */
    public List<JsonObject> visitorAttachments(Conversation conversation) {
        List<JsonObject> attachments = new ArrayList<>();
        synchronized (conversation.messages) {
            for (JsonObject message : conversation.messages) {
                if (conversation.visitorId.equals(string(message, "sender")) && message.has("attachment")) {
                    attachments.add(message.getAsJsonObject("attachment"));
                }
            }
        }
        return attachments;
    }

    /** The bytes of an uploaded file; null when no such file was uploaded. */
    public byte[] file(String fileId) {
        return files.get(fileId);
    }

    /** An operator takes the conversation: it becomes connected and the visitor is told. */
    public void accept(Conversation conversation, String operatorName) {
        take(conversation, operatorName, false);
    }

    /** The brand's bot takes the conversation. */
    public void botAccepts(Conversation conversation, String botName) {
        take(conversation, botName, true);
    }

    private void take(Conversation conversation, String operatorName, boolean bot) {
        JsonObject attender = new JsonObject();
        attender.addProperty("id", (bot ? "bot-" : "op-") + operatorName.toLowerCase().replace(' ', '-'));
        attender.addProperty("name", operatorName);
        attender.addProperty("is_bot", bot);
        attender.addProperty("is_call_enabled", !bot);
        conversation.attender = attender;
        conversation.status = 2;
        JsonObject event = describe(conversation);
        event.addProperty("type", "chat_status");
        push(conversation.visitorId, event);
    }

    /** The operator writes in the conversation. */
    public void operatorSays(Conversation conversation, String text) {
        String name = conversation.attender == null ? "Operator" : string(conversation.attender, "name");
        String sender = conversation.attender == null ? "operator" : string(conversation.attender, "id");
        JsonObject message = message(conversation, "text", text, sender, name, null);
        JsonObject event = new JsonObject();
        event.addProperty("type", "message");
        event.addProperty("chat_id", conversation.chatId);
        event.add("message", message.deepCopy());
        push(conversation.visitorId, event);
    }

    /** The operator shares a picture in the conversation: stored as a file, sent as an image message. */
    public void operatorSendsImage(Conversation conversation, String fileName, byte[] bytes) {
        String fileId = UUID.randomUUID().toString();
        files.put(fileId, bytes);
        String name = conversation.attender == null ? "Operator" : string(conversation.attender, "name");
        String sender = conversation.attender == null ? "operator" : string(conversation.attender, "id");
        JsonObject message = message(conversation, "image", null, sender, name, null);
        JsonObject attachment = new JsonObject();
        attachment.addProperty("file_id", fileId);
        attachment.addProperty("url", baseUrl() + "/files/" + fileId);
        attachment.addProperty("file_name", fileName);
        attachment.addProperty("content_type", "image/jpeg");
        attachment.addProperty("size", bytes.length);
        message.add("attachment", attachment);
        JsonObject event = new JsonObject();
        event.addProperty("type", "message");
        event.addProperty("chat_id", conversation.chatId);
        event.add("message", message.deepCopy());
        push(conversation.visitorId, event);
    }

    /** The bot offers to hand the visitor to an operator, with its question. */
    public void botOffersAnOperator(Conversation conversation, String text) {
        JsonObject message = message(conversation, "text", text, string(conversation.attender, "id"), string(conversation.attender, "name"), null);
        message.addProperty("is_bot", true);
        JsonObject meta = new JsonObject();
        meta.addProperty("can_hand_off", true);
        message.add("meta", meta);
        JsonObject event = new JsonObject();
        event.addProperty("type", "message");
        event.addProperty("chat_id", conversation.chatId);
        event.add("message", message.deepCopy());
        push(conversation.visitorId, event);
    }

    /**
     * The operator calls the visitor from the conversation: their console starts the call's
     * meeting, and the visitor's app is invited over the realtime connection.
     */
    public JsonObject operatorCalls(Conversation conversation) {
        JsonObject call = newCall(conversation, "invited");
        console(conversation, call, "initiate");
        JsonObject event = new JsonObject();
        event.addProperty("type", "call");
        event.addProperty("action", "invite");
        event.addProperty("media_id", string(call, "media_id"));
        event.addProperty("conversation_id", conversation.conversationId);
        push(conversation.visitorId, event);
        return call;
    }

    /**
     * The operator answers the visitor's call: their console joins the call's meeting and marks
     * the call connected. A call conversation that waits for an operator is taken by operatorName first.
     */
    public void operatorAnswers(JsonObject call, String operatorName) {
        Conversation conversation = conversation(string(call.getAsJsonObject("rtcp_credential"), "user_id"), string(call, "conversation_id"));
        if (conversation.attender == null) accept(conversation, operatorName);
        console(conversation, call, "join");
        connected(call(string(call, "media_id")));
    }

    /**
     * The operator's console, a client of the meetings service that this server's address serves:
     * it gets the operator's account for the call's meeting, validates it, and starts or joins the
     * meeting.
     */
    private void console(Conversation conversation, JsonObject call, String action) {
        if (address == null) throw new IllegalStateException("No meetings service serves " + baseUrl());
        String key = string(call.getAsJsonObject("rtcp_credential"), "conference_key");
        JsonObject operator = credential(key, string(conversation.attender, "id"), string(conversation.attender, "name"));
        String api = address + "/_wmsrtc/v2/";
        JsonObject validated = json(meetingsRequest("GET", api + "users/" + string(operator, "user_id") + "/validate?callkey=" + key
                + "&clientotp=" + string(operator, "client_otp"), null, null));
        JsonObject conference = new JsonObject();
        conference.addProperty("title", "Call with " + string(visitors.get(conversation.visitorId), "name"));
        meetingsRequest("POST", api + "conferences/" + key + "/" + action, string(validated, "clientaccesstoken"), conference);
        log("operator " + string(operator, "user_id") + " " + action + "s the meeting of call " + string(call, "media_id"));
    }

    private byte[] meetingsRequest(String method, String url, String token, JsonObject body) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod(method);
            if (token != null) connection.setRequestProperty("x-client-access-token", token);
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != 200) throw new IllegalStateException(method + " " + url + ": " + connection.getResponseCode());
            try (java.io.InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The waiting conversation's place in the queue; each place ahead takes about secondsEach. */
    public void queuePosition(Conversation conversation, int position, int secondsEach) {
        JsonObject event = new JsonObject();
        event.addProperty("type", "queue");
        event.addProperty("chat_id", conversation.chatId);
        event.addProperty("position", position);
        event.addProperty("queue_start_time", System.currentTimeMillis());
        event.addProperty("queue_end_time", secondsEach);
        push(conversation.visitorId, event);
    }

    /** The operator starts or stops typing. */
    public void operatorTyping(Conversation conversation, boolean typing) {
        JsonObject event = new JsonObject();
        event.addProperty("type", "typing");
        event.addProperty("chat_id", conversation.chatId);
        event.addProperty("typing", typing);
        push(conversation.visitorId, event);
    }

    /** The operator ends the conversation. */
    public void operatorEnds(Conversation conversation) {
        conversation.status = 3;
        JsonObject event = new JsonObject();
        event.addProperty("type", "end_chat");
        event.addProperty("chat_id", conversation.chatId);
        event.addProperty("status", 3);
        push(conversation.visitorId, event);
        askForRating(conversation);
    }

    /** The operator asks to end the conversation after a countdown of seconds. */
    public void operatorEndsIn(Conversation conversation, int seconds) {
        JsonObject event = new JsonObject();
        event.addProperty("type", "end_timer");
        event.addProperty("chat_id", conversation.chatId);
        event.addProperty("start_time", System.currentTimeMillis());
        event.addProperty("duration", seconds);
        push(conversation.visitorId, event);
    }

    /** An ended conversation with an operator gets the rating card, unrated, for the visitor. */
    private void askForRating(Conversation conversation) {
        if (conversation.attender == null) return;
        JsonObject card = message(conversation, "feedback", null, string(conversation.attender, "id"), string(conversation.attender, "name"), null);
        JsonObject rating = new JsonObject();
        rating.addProperty("rating", "0");
        card.add("attachment", rating);
        JsonObject event = new JsonObject();
        event.addProperty("type", "message");
        event.addProperty("chat_id", conversation.chatId);
        event.add("message", card.deepCopy());
        push(conversation.visitorId, event);
    }

    /** Whether operators take new chats; the visitors connected are told of the change. */
    public void setOperatorsOnline(boolean online) {
        channel.getAsJsonObject("settings").addProperty("app_status", online ? "online" : "offline");
        for (String visitor : new ArrayList<>(visitors.keySet())) {
            JsonObject event = new JsonObject();
            event.addProperty("type", "app_status");
            event.add("channel", channel.deepCopy());
            push(visitor, event);
        }
    }

    /** Sets one of the channel's settings (e.g. "chat_consent_config"), as the brand's console does. */
    public void setChannelSetting(String name, JsonElement value) {
        channel.getAsJsonObject("settings").add(name, value);
    }

    /** The meetings service each call's meeting is booked with: it gets the call's credential as issued, with the meeting's ACL. */
    private volatile Consumer<JsonObject> meetingsService = credential -> { };

    public void useMeetingsService(Consumer<JsonObject> service) {
        meetingsService = service;
    }

    public void setCallsEnabled(boolean enabled) {
        channel.getAsJsonObject("settings").addProperty("calls_enabled", enabled);
    }

    public void addDepartment(String id, String name) {
        JsonObject department = new JsonObject();
        department.addProperty("id", id);
        department.addProperty("name", name);
        department.addProperty("is_online", true);
        channel.getAsJsonArray("departments").add(department);
    }

    /**
     * Sets the pre-chat form shown while operators are online: the fields, each
     * {"field_name", "input_card": {"type"}, "mandatory"}, on one screen ("classic") or asked in
     * the chat ("conversation").
     */
    public void setPreChatForm(String type, JsonArray fields) {
        JsonObject form = new JsonObject();
        form.addProperty("type", type);
        form.add("messages", fields);
        JsonObject forms = new JsonObject();
        forms.add("chat_online", form);
        channel.add("forms", forms);
        channel.addProperty("form_type", type);
    }

    /** Publishes an article of the knowledge base. */
    public void addArticle(String id, String categoryId, String title, String content) {
        JsonObject article = new JsonObject();
        article.addProperty("id", id);
        article.addProperty("categoryId", categoryId);
        article.addProperty("title", title);
        article.addProperty("content", content);
        article.addProperty("createdTime", System.currentTimeMillis());
        articles.put(id, article);
    }

    /** How often visitors did the action ("viewed", "liked", "disliked") on the article. */
    public int articleActions(String id, String action) {
        JsonElement count = article(id).get(action + "_count");
        return count == null ? 0 : count.getAsInt();
    }

    public List<JsonObject> offlineMessages() {
        synchronized (offlineMessages) {
            return new ArrayList<>(offlineMessages);
        }
    }

    public List<JsonObject> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls.values());
        }
    }

    /** The details the visitor's app sent about them (name, email, info...); null if unknown. */
    public JsonObject visitor(String visitorId) {
        return visitors.get(visitorId);
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    // endregion

    // region HTTP

    private void route(String method, String path, Endpoint endpoint) {
        routes.add(new Route(method, path, endpoint));
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[chat] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            // The download address that a file's message carries.
            byte[] bytes = files.get(path.substring(7));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.equals("/wms/register")) {
                answer = register(json(body));
            } else if (path.equals("/wms/wmsevent")) {
                answer = events(query);
            } else {
                answer = new JsonObject();
                answer.add("data", api(exchange, path, query, body));
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = new JsonObject();
            JsonObject error = new JsonObject();
            error.addProperty("code", refusal.code);
            error.addProperty("message", refusal.getMessage());
            answer.add("error", error);
        } catch (Exception e) {
            status = 500;
            answer = new JsonObject();
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("message", String.valueOf(e));
            answer.add("error", error);
        }
        if (!path.equals("/wms/wmsevent")) log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " " + answer);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("X-Server-Time", String.valueOf(System.currentTimeMillis()));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement api(HttpExchange exchange, String path, Map<String, String> query, byte[] body) {
        String appKeyHeader = exchange.getRequestHeaders().getFirst("X-App-Key");
        String accessKeyHeader = exchange.getRequestHeaders().getFirst("X-Access-Key");
        String visitor = exchange.getRequestHeaders().getFirst("X-Visitor-Id");
        if (!appKey.equals(appKeyHeader) || !accessKey.equals(accessKeyHeader)) throw new Refusal(401, 401, "Unknown app keys");
        if (visitor == null || visitor.isEmpty()) throw new Refusal(400, MANDATORY_FIELD_MISSING, "X-Visitor-Id is needed");
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !matcher.matches()) continue;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < route.names.size(); i++) params.put(route.names.get(i), matcher.group(i + 1));
            Object data = route.endpoint.handle(visitor, params, query, body);
            return data instanceof JsonElement ? (JsonElement) data : JsonNull.INSTANCE;
        }
        throw new Refusal(404, NOT_FOUND, "No such endpoint");
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) return new JsonObject();
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject json, String key) {
        if (json == null) return null;
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long parse(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> query(String raw) {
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

    // endregion
}
