package stubs.push;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.BackendServer;
import stubs.backend.BackendServer.Call;
import stubs.backend.BackendServer.Reply;

/**
 * Stands in for OneSignal's push server, the REST api the push library calls: the app's push
 * settings, and the devices ("players") it registers. Each installation of the app registers once
 * and gets an id of its own, which the library keeps and reports as the device's user id; later
 * calls update what the server holds for that device. In memory, on 127.0.0.1 at a port chosen
 * when it starts (at the library's first call, see {@link ShadowOneSignalRestClient}).
 */
public final class PushServer {

    private static PushServer instance;

    /** The registered devices by id: the fields the library has sent for each. */
    public final Map<String, JsonObject> players = new ConcurrentHashMap<>();
    private final BackendServer server;

    private PushServer() throws IOException {
        server = new BackendServer();
        server.route("GET", "/apps/{app}/android_params.js", call -> settings());
        server.route("POST", "/players", this::register);
        server.route("PUT", "/players/{id}", call -> update(call, call.pathParams.get("id")));
        server.route("POST", "/players/{id}/on_session", call -> update(call, call.pathParams.get("id")));
        server.route("POST", "/players/{id}/on_focus", call -> update(call, call.pathParams.get("id")));
        server.start();
    }

    /** The running server, started at the first call. */
    public static synchronized PushServer get() throws IOException {
        if (instance == null) instance = new PushServer();
        return instance;
    }

    /** The server's root URL, ending in "/". */
    public String url() {
        return server.baseUrl();
    }

    /**
     * The app's settings on the push service: the sender id of its Firebase project, as entered on
     * the service for the app (the project of the app's resources); the library's defaults for the rest.
     */
    private static Reply settings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("android_sender_id", FirebaseApp.getInstance().getOptions().getGcmSenderId());
        return Reply.json(200, settings);
    }

    /** A new device: its own id, with the fields sent. */
    private Reply register(Call call) {
        String id = UUID.randomUUID().toString();
        players.put(id, call.body.getAsJsonObject().deepCopy());
        return success(id);
    }

    /** An update of a device known to the server; an unknown one is refused as the service does. */
    private Reply update(Call call, String id) {
        JsonObject player = players.get(id);
        if (player == null) return Reply.json(400, errors("No user with this id found"));
        if (call.body.isJsonObject()) call.body.getAsJsonObject().entrySet().forEach(field -> player.add(field.getKey(), field.getValue()));
        return success(id);
    }

    private static Reply success(String id) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("id", id);
        return Reply.json(200, reply);
    }

    private static JsonObject errors(String message) {
        JsonObject reply = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(message);
        reply.add("errors", errors);
        return reply;
    }
}
