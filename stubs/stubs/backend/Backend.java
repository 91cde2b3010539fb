package stubs.backend;

import android.content.Context;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Reply;
import com.selrino.utility.PreferenceUtility;
import stubs.payments.CheckoutStub;
import stubs.payments.FortGatewayStub;
import stubs.payments.InboxStub;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's REST backend: the old API under /api/v1/ (legacy "Token" auth) and the
 * new one under /api/v2/ ("Bearer" auth), as PreferenceUtility builds them from the CUSTOM
 * environment's base URL. It keeps its state in memory: login sessions with their one-time codes
 * (sent to the server's log in place of an SMS), users, their tokens and devices, the app
 * configuration and each user's current service request. Every call is checked against the
 * lowest app version still supported (HTTP 499 below it) and, where it needs a user, against the
 * caller's token (HTTP 401 when the token is unknown or revoked).
 */
public class Backend {

    /** A user account, created at the first login of a phone number. */
    public static class User {
        public final int id;
        public final String phoneNumber;
        public String firstName = "";
        public String lastName = "";
        public String email = "";
        public double balance;
        /** Whether the user's bank lets them pay receipts with its loyalty points. */
        public boolean pointsRedemption;
        public String fcmToken;
        public JsonObject device;
        /** The request in progress, as the new API returns it; null when there is none. */
        public JsonObject currentRequest;
        /** The push notifications sent to the user's devices, oldest first. */
        public final List<JsonObject> pushes = new CopyOnWriteArrayList<>();

        User(int id, String phoneNumber) {
            this.id = id;
            this.phoneNumber = phoneNumber;
        }
    }

    /** A login in progress: the phone number and the code sent to it. */
    static class Session {
        final String uuid;
        final String phoneNumber;
        String code;

        Session(String uuid, String phoneNumber) {
            this.uuid = uuid;
            this.phoneNumber = phoneNumber;
        }
    }

    private final BackendServer server;
    private final RealtimeServer realtime;
    private final ServiceRequests serviceRequests;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> usersByLegacyToken = new ConcurrentHashMap<>();
    private final Map<String, User> usersByBearerToken = new ConcurrentHashMap<>();
    private int nextUserId = 1;
    /** The lowest app version the old API still serves; null serves every version. */
    private volatile String minimumAppVersion;
    /** The card gateway, served under payments/lannotix/ as the app's environment expects it. */
    public final FortGatewayStub cardGateway = new FortGatewayStub();
    /** The pay-later checkout, under pay-later/. */
    public final CheckoutStub payLater = new CheckoutStub();
    /** The inbox calls of the old API (messages...), for the users of the tokens it has issued. */
    public final InboxStub inbox = new InboxStub();
    public final MembershipEndpoints memberships;
    public final AccountEndpoints accounts;

    public Backend() throws IOException {
        server = new BackendServer();
        server.filter(this::checkAppVersion);
        server.route("GET", "/api/v1/config", this::config);
        server.route("POST", "/api/v1/sessions", this::createSession);
        server.route("PUT", "/api/v1/sessions/{uuid}", this::updateSession);
        server.route("GET", "/api/v1/user", call -> withLegacyUser(call, user -> Reply.json(200, userJson(user, null))));
        server.route("POST", "/api/v1/user/device", call -> withLegacyUser(call, user -> {
            user.device = call.body.isJsonObject() ? call.body.getAsJsonObject() : null;
            return Reply.json(201, new JsonObject());
        }));
        server.route("POST", "/api/v2/user/auth/force-login", this::forceLogin);
        server.route("POST", "/api/v2/user/auth/store-fcm", call -> withBearerUser(call, user -> {
            user.fcmToken = call.bodyString("fcm_token");
            return Reply.json(200, new JsonObject());
        }));
        server.route("GET", "/api/v2/user/service-requests/current-request", call -> withBearerUser(call, user -> {
            JsonObject reply = new JsonObject();
            reply.add("data", user.currentRequest == null ? JsonNull.INSTANCE : user.currentRequest);
            return Reply.json(200, reply);
        }));
        realtime = new RealtimeServer(server, (client, channel) -> serviceRequests().mayAttach(client, channel));
        serviceRequests = new ServiceRequests(this, server, realtime);
        server.route("GET", "/pages/{page}", call -> new Reply(200, "<html><body><h1>" + call.pathParams.get("page") + "</h1></body></html>"));
        cardGateway.mount(server.httpServer(), "/payments/lannotix/");
        payLater.mount(server.httpServer(), "/pay-later/");
        inbox.mount(server.httpServer(), "/api/v1/", "messages");
        inbox.announceWith((token, message) -> {
            User user = usersByLegacyToken.get(token);
            if (user != null) newMessage(user, message);
        });
        memberships = new MembershipEndpoints(this, payLater);
        accounts = new AccountEndpoints(this, memberships, cardGateway);
    }

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        backend.realtime.start();
        return backend;
    }

    public void stop() {
        server.stop();
        realtime.stop();
    }

    /** The service requests, with the provider-side actions that move them on. */
    public ServiceRequests serviceRequests() {
        return serviceRequests;
    }

    /** Sends a push notification to the user's devices (kept in the user's list). */
    public void push(User user, JsonObject payload) {
        user.pushes.add(payload);
        server.log("push to user " + user.id + ": " + payload);
    }

    /**
     * Tells the user's app that the account changed (balance, name...): a silent "update_user"
     * notification to the user's room, also kept as the user's push notification.
     */
    public void userUpdated(User user) {
        JsonObject payload = new JsonObject();
        payload.addProperty("nuid", "update_user-" + user.id + "-" + System.nanoTime());
        payload.addProperty("notification_type", "update_user");
        payload.add("payload", new JsonObject());
        push(user, payload);
        realtime.broadcastToRoom(ServiceRequests.room(user), payload);
    }

    /**
     * Tells the user's app of a new inbox message: a "new_management_message" notification with the
     * message's id and title to the user's room, also kept as the user's push notification.
     */
    private void newMessage(User user, Map<String, Object> message) {
        JsonObject content = new JsonObject();
        content.addProperty("id", (Number) message.get("id"));
        content.addProperty("title", (String) message.get("title"));
        JsonObject payload = new JsonObject();
        payload.addProperty("nuid", "new_management_message-" + message.get("id") + "-" + System.nanoTime());
        payload.addProperty("notification_type", "new_management_message");
        payload.addProperty("title", (String) message.get("title"));
        payload.addProperty("alert", (String) message.get("sub_title"));
        payload.add("payload", content);
        push(user, payload);
        realtime.broadcastToRoom(ServiceRequests.room(user), payload);
    }

    public BackendServer server() {
        return server;
    }

    /** The realtime side: the ActionCable socket and the request channels. */
    public RealtimeServer realtime() {
        return realtime;
    }

    /** The base URL to enter as the CUSTOM environment's server URL. */
    public String baseUrl() {
        return server.baseUrl();
    }

    /** The URL to enter as the CUSTOM environment's socket URL. */
    public String socketUrl() {
        return "ws://" + realtime.host() + ":" + realtime.port() + "/cable";
    }

    /**
     * Points the app at this server through its own setting: the CUSTOM environment, with this
     * server's base and socket URLs, as the environment dialog stores them.
     */
    public void useAsCustomEnvironment(Context context) {
        PreferenceUtility.saveStringPreferencesOneValue(context, "KEY_CUSTOM_URL", baseUrl(), "KEY_ENVIRONMENT_PREF_NAME");
        PreferenceUtility.saveStringPreferencesOneValue(context, "KEY_CUSTOM_SOCKET_URL", socketUrl(), "KEY_ENVIRONMENT_PREF_NAME");
        PreferenceUtility.setEnvironment("CUSTOM");
    }

    /** The user who logged in with this phone number (digits with country code), or null. */
    public User user(String phoneNumber) {
        return usersByPhone.get(phoneNumber);
    }

    /** Ends every token of the user, as logging out everywhere would. */
    public void revokeTokens(User user) {
        usersByLegacyToken.values().remove(user);
        usersByBearerToken.values().remove(user);
        server.log("tokens of user " + user.id + " revoked");
    }

    /** Removes the user and ends their tokens, as deleting the account does. */
    public void deleteUser(User user) {
        revokeTokens(user);
        usersByPhone.values().remove(user);
        server.log("user " + user.id + " deleted");
    }

    public void setMinimumAppVersion(String version) {
        minimumAppVersion = version;
        server.log("minimum app version " + version);
    }

    // ---- filters

    private Reply checkAppVersion(Call call) {
        String minimum = minimumAppVersion;
        String version = call.header("App-Version");
        if (minimum == null || !call.path.startsWith("/api/v1/") || version == null) return null;
        return compareVersions(version, minimum) < 0 ? Reply.error(499, "Please update the app") : null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    interface UserEndpoint {
        Reply handle(User user);
    }

    /** Runs the endpoint for the user of the "Token" header, or answers 401. */
    public Reply withLegacyUser(Call call, UserEndpoint endpoint) {
        User user = userOf(call.header("Authorization"), "Token ", usersByLegacyToken);
        return user == null ? Reply.error(401, "Unauthorized") : endpoint.handle(user);
    }

    /** Runs the endpoint for the user of the "Bearer" header, or answers 401. */
    public Reply withBearerUser(Call call, UserEndpoint endpoint) {
        User user = userOf(call.header("Authorization"), "Bearer ", usersByBearerToken);
        return user == null ? Reply.error(401, "Unauthorized") : endpoint.handle(user);
    }

    private static User userOf(String authorization, String scheme, Map<String, User> users) {
        if (authorization == null || !authorization.startsWith(scheme)) return null;
        return users.get(authorization.substring(scheme.length()).trim());
    }

    // ---- endpoints

    private Reply config(Call call) {
        JsonObject config = new JsonObject();
        config.addProperty("norbedor_phone_number", "+966920000000");
        config.addProperty("norbedor_url", server.baseUrl());
        config.addProperty("faq_url", server.baseUrl() + "pages/faq");
        config.addProperty("terms_url", server.baseUrl() + "pages/terms");
        config.addProperty("memberships_terms_url", server.baseUrl() + "pages/membership-terms");
        config.addProperty("about_url", server.baseUrl() + "pages/about");
        config.addProperty("online_payment", true);
        config.addProperty("wallet", true);
        config.addProperty("between_cities_minimum_hours", 24);
        return Reply.json(200, config);
    }

    /**
     * Starts a login for a phone number, or renews the code of the login already open for it,
     * and sends the code to the server's log.
     */
    private Reply createSession(Call call) {
        String phone = call.bodyString("phone_number");
        if (phone == null || !phone.matches("\\d{8,15}"))
            return Reply.error(422, "The phone number is not valid");
        Session session = sessions.values().stream()
                .filter(open -> open.phoneNumber.equals(phone)).findFirst()
                .orElseGet(() -> new Session(UUID.randomUUID().toString(), phone));
        sessions.put(session.uuid, session);
        sendCode(session, call.bodyString("app_hash_key"));
        return Reply.json(201, sessionJson(session));
    }

    /**
     * Step "phone" sends a new code; step "phone_verification" checks the code and, when it is
     * right, logs the user in (creating the account at the first login) and answers 201 with the
     * user and their token.
     */
    private Reply updateSession(Call call) {
        Session session = sessions.get(call.pathParams.get("uuid"));
        if (session == null) return Reply.error(404, "The login session has expired");
        String step = call.bodyString("current_step");
        if ("phone".equals(step)) {
            sendCode(session, call.bodyString("app_hash_key"));
            return Reply.json(200, sessionJson(session));
        }
        if (!"phone_verification".equals(step)) return Reply.error(422, "Unsupported step " + step);
        if (!session.phoneNumber.equals(call.bodyString("phone_number")))
            return Reply.error(422, "The phone number does not match this login");
        if (!session.code.equals(call.bodyString("phone_otp")))
            return Reply.error(422, "The verification code is wrong");
        sessions.remove(session.uuid);
        User user;
        synchronized (this) {
            user = usersByPhone.computeIfAbsent(session.phoneNumber, phone -> new User(nextUserId++, phone));
        }
        String token = newToken();
        usersByLegacyToken.put(token, user);
        inbox.addUser(token);
        server.log("user " + user.id + " logged in");
        return Reply.json(201, userJson(user, token));
    }

    /** Exchanges a legacy token for a bearer token of the new API. */
    private Reply forceLogin(Call call) {
        String legacyToken = call.bodyString("single_access_token");
        User user = legacyToken == null ? null : usersByLegacyToken.get(legacyToken);
        if (user == null) return Reply.error(401, "Unauthorized");
        String accessToken = newToken();
        usersByBearerToken.put(accessToken, user);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", accessToken);
        return Reply.json(200, reply);
    }

    // ---- helpers

    private void sendCode(Session session, String appHash) {
        session.code = String.format(Locale.ENGLISH, "%04d", random.nextInt(10000));
        server.log("SMS to " + session.phoneNumber + ": <#> Your verification code is " + session.code
                + (appHash == null ? "" : " " + appHash));
    }

    private static JsonObject sessionJson(Session session) {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", session.uuid);
        json.addProperty("next_step", "phone_verification");
        json.addProperty("is_mobile", true);
        json.addProperty("hint", "+" + session.phoneNumber);
        return json;
    }

    /** The user as the app reads it; with the legacy token when one is given. */
    public JsonObject userJson(User user, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("auth_token", token != null ? token : tokenOf(user));
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        json.addProperty("email", user.email);
        json.addProperty("phone_number", "+" + user.phoneNumber);
        json.addProperty("balance", user.balance);
        json.addProperty("room_name", "user_" + user.id);
        json.addProperty("language", "en");
        JsonObject methods = new JsonObject();
        methods.addProperty("online_payment", true);
        methods.addProperty("alrajhi_mokafaa", user.pointsRedemption);
        methods.addProperty("tamara", false);
        methods.addProperty("tabby", false);
        json.add("supported_payment_methods", methods);
        return json;
    }

    private String tokenOf(User user) {
        return usersByLegacyToken.entrySet().stream().filter(e -> e.getValue() == user)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

}
