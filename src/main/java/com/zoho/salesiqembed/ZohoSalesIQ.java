/*
 * Starts the SDK and keeps the app's settings in static state. `init` stores the server address
 * and keys. When the API is configured, it starts the calls helper and queues `registerVisitor` on
 * one background thread. Registration posts the stored visitor details, saves any returned
 * channel, connects to the realtime service and refreshes the launcher on the main thread. The
 * `Visitor` setters store each detail locally, then `updateVisitor` posts it on that same thread,
 * so updates queued after a registration run after it.
 */
package com.zoho.salesiqembed;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.comm.LiveChatAdapter;
import com.zoho.livechat.android.comm.LiveChatApi;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.config.LDChatConfig;
import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.coroutines.MobilistenCoroutine;
import com.zoho.livechat.android.listeners.SalesIQChatListener;
import com.zoho.livechat.android.listeners.SalesIQListener;
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper;
import com.zoho.livechat.android.modules.common.result.SalesIQResult;
import com.zoho.livechat.android.modules.common.ui.LauncherUtil;
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil;
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey;
import com.zoho.livechat.android.modules.core.ui.helpers.SalesIQPreferences;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.SalesIQKnowledgeBaseListener;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * The SDK's entry point for the app: start-up, the chat window's settings, what the app knows
 * about the visitor and the launcher bubble.
 */
public final class ZohoSalesIQ {

    /**
     * Preference key under which `addInfo` keeps the visitor's info map as a JSON object of
     * strings.
     */
    private static final String KEY_VISITOR_INFO = "siq_visitor_info";
    /**
     * A single worker runs registrations and updates one at a time, in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    private static SalesIQListener listener;

    private ZohoSalesIQ() {
    }

    /**
     * Kinds of knowledge-base resources reported to the app's listener.
     */
    public enum ResourceType {
        Articles
    }

    /**
     * Parts of the chat window the app can hide.
     */
    public enum ChatComponent {
        EndChat,
        QueuePosition,
        QueueTime,
        Attachments,
        OperatorImage,
        Rating
    }

    /**
     * Starts the SDK: the chat server's address and the app's keys. The visitor is registered and
     * the realtime connection opened in the background. The app's Application calls it once, in
     * onCreate; it may be called again when the app's settings change.
     */
    public static void init(@NonNull Application application, @NonNull String serverUrl, @NonNull String appKey, @NonNull String accessKey) {
        // Attached before any address or key is read or changed.
        MobilistenInitProvider.attach(application);
        // Settings the app doesn't have yet (an empty address or key) leave the stored ones.
        String url = serverUrl.replaceAll("/+$", "");
        // Trailing slashes are stripped first, so "a/b//" compares equal to a stored "a/b" and
        // leaves the current connection open.
        if (!url.isEmpty() && !UrlUtil.getServiceUrl().equals(url)) {
            // A connection to another server is dropped; the registration opens the new one.
            LiveChatAdapter.hold();
            UrlUtil.setServerUrl(url);
        }
        // Only a non-empty app key replaces the keys; the access key is stored with it even when
        // it is empty.
        if (!appKey.isEmpty()) {
            LiveChatApi.setKeys(appKey, accessKey);
        }
        // Each `init` call that finds the API configured queues another registration, so calling
        // `init` twice sends two.
        if (LiveChatApi.isConfigured()) {
            // The calls library and the app's calls API start with the SDK.
            ZSIQAVCallHelper.init(application);
            // Registration does network work, so it runs on the worker thread and not on the
            // caller's thread.
            executor.execute(ZohoSalesIQ::registerVisitor);
        }
    }

    /**
     * Sends the visitor and what the app told about them; the answer carries the brand's channel
     * settings. The realtime connection opens afterwards.
     */
    private static void registerVisitor() {
        JsonObject body = new JsonObject();
        // Details come from preferences, so values set before `init` are sent here; `addProperty`
        // with null writes a JSON null.
        body.addProperty("name", SalesIQPreferences.getString(PreferenceKey.VisitorName, null));
        body.addProperty("email", SalesIQPreferences.getString(PreferenceKey.VisitorEmail, null));
        body.addProperty("phone", SalesIQPreferences.getString(PreferenceKey.VisitorPhone, null));
        body.addProperty("language", LiveChatUtil.getLanguageOrNull());
        // The info map is sent as a nested object; it is empty when nothing is stored.
        body.add("info", new Gson().toJsonTree(Visitor.getInfo()));
        SalesIQResult<JsonElement> result = LiveChatApi.post("visitor/register", body);
        // Only a JSON object reply counts; a success with a null or non-object body falls to the
        // log branch.
        if (result.isSuccess() && result.getData() != null && result.getData().isJsonObject()) {
            JsonElement channel = result.getData().getAsJsonObject().get("channel");
            // The channel is optional: when it is missing or not an object, nothing is saved, but
            // the connection still opens.
            if (channel != null && channel.isJsonObject()) {
                CommonUtil.saveChannel(channel.toString());
            }
            LDChatConfig.connectToWMS();
            // The launcher refresh is posted to the main thread, and the lambda returns `Unit`
            // because the Kotlin function type expects it.
            MobilistenCoroutine.dispatchInMain(() -> {
                LauncherUtil.refreshLauncher();
                return kotlin.Unit.INSTANCE;
            });
        } else {
            LiveChatUtil.log("Visitor registration failed: " + result.getError());
        }
    }

    /**
     * Sends a changed visitor detail once the SDK is started.
     */
    private static void updateVisitor(String key, @Nullable String value) {
        // Visitor setters store their value before calling here, and registration reads the stored
        // values, so a change made before `init` is sent at registration.
        if (!LiveChatApi.isConfigured()) {
            return;
        }
        executor.execute(() -> {
            JsonObject body = new JsonObject();
            // The key is used as a literal property name, so "info.plan" from `addInfo` stays one
            // dotted key. The reply is not read.
            body.addProperty(key, value);
            LiveChatApi.post("visitor/update", body);
        });
    }

    /**
     * Returns one fixed style resource, whatever the current mode.
     */
    public static int getStyleForCurrentThemeMode() {
        return R.style.Theme_SalesIQ;
    }

    public static void setListener(@Nullable SalesIQListener salesIQListener) {
        listener = salesIQListener;
    }

    @Nullable
    public static SalesIQListener getListener() {
        return listener;
    }

    /**
     * Chat window settings held in static fields, shared by every caller for the life of the
     * process.
     */
    public static final class Chat {
        @Nullable
        private static String title;
        @Nullable
        private static String offlineTitle;
        @Nullable
        private static SalesIQChatListener chatListener;
        /**
         * Stores the hidden parts rather than the visible ones, so every component starts visible.
         */
        private static final EnumSet<ChatComponent> hiddenComponents = EnumSet.noneOf(ChatComponent.class);

        private Chat() {
        }

        /**
         * Stored locally, and also sent to the server once the SDK is configured.
         */
        public static void setLanguage(@Nullable String language) {
            LiveChatUtil.setLanguage(language);
            updateVisitor("language", language);
        }

        /**
         * Leaves any offline title unchanged.
         */
        public static void setTitle(@Nullable String onlineTitle) {
            title = onlineTitle;
        }

        public static void setTitle(@Nullable String onlineTitle, @Nullable String offline) {
            title = onlineTitle;
            offlineTitle = offline;
        }

        @Nullable
        public static String getTitle() {
            return title;
        }

        @Nullable
        public static String getOfflineTitle() {
            // Falls back to the online title, so setting only that title uses it in both states;
            // if both are null, the result is null.
            return offlineTitle != null ? offlineTitle : title;
        }

        public static void setListener(@Nullable SalesIQChatListener listener) {
            chatListener = listener;
        }

        @Nullable
        public static SalesIQChatListener getListener() {
            return chatListener;
        }

        /**
         * Adding a component already in the set, or removing one not in it, changes nothing, so
         * repeated calls give the same result.
         */
        public static void setVisibility(@NonNull ChatComponent component, boolean visible) {
            if (visible) {
                hiddenComponents.remove(component);
            } else {
                hiddenComponents.add(component);
            }
        }

        public static boolean isComponentVisible(@NonNull ChatComponent component) {
            return !hiddenComponents.contains(component);
        }
    }

    /**
     * Each setter stores its value locally first, then sends it if the SDK is configured.
     */
    public static final class Visitor {
        private Visitor() {
        }

        public static void setName(@Nullable String name) {
            SalesIQPreferences.putString(PreferenceKey.VisitorName, name);
            updateVisitor("name", name);
        }

        public static void setEmail(@Nullable String email) {
            SalesIQPreferences.putString(PreferenceKey.VisitorEmail, email);
            updateVisitor("email", email);
        }

        public static void setContactNumber(@Nullable String number) {
            SalesIQPreferences.putString(PreferenceKey.VisitorPhone, number);
            updateVisitor("phone", number);
        }

        /**
         * The question the chat window starts with.
         */
        public static void setQuestion(@Nullable String question) {
            // Unlike the other details, the question is stored only: neither registration nor
            // `updateVisitor` sends it.
            SalesIQPreferences.putString(PreferenceKey.VisitorQuestion, question);
        }

        @Nullable
        public static String getQuestion() {
            return SalesIQPreferences.getString(PreferenceKey.VisitorQuestion, null);
        }

        /**
         * A detail about the visitor the operators see, such as a phone number.
         */
        public static void addInfo(@NonNull String key, @Nullable String value) {
            // Reads the stored map, sets one key and rewrites the whole JSON; a value for an
            // existing key is overwritten.
            Map<String, String> info = getInfo();
            info.put(key, value);
            SharedPreferences preferences = DeviceConfig.getPreferences();
            // Without preferences, the change is not stored, but it is still sent.
            if (preferences != null) {
                preferences.edit().putString(KEY_VISITOR_INFO, new Gson().toJson(info)).apply();
            }
            // Sent under a dotted key; for example, key "plan" becomes "info.plan".
            updateVisitor("info." + key, value);
        }

        @NonNull
        public static Map<String, String> getInfo() {
            SharedPreferences preferences = DeviceConfig.getPreferences();
            // Missing preferences and missing JSON both give a new empty map, so callers can
            // always add to the result.
            String json = preferences != null ? preferences.getString(KEY_VISITOR_INFO, null) : null;
            if (json == null) {
                return new HashMap<>();
            }
            Map<String, String> info = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
            // `fromJson` gives null for empty text, and an empty map is returned in its place.
            return info != null ? info : new HashMap<>();
        }
    }

    public static final class Launcher {
        public enum VisibilityMode {
            ALWAYS,
            NEVER,
            WHEN_ACTIVE_CHAT
        }

        /**
         * Starts at `NEVER` until `show` sets another mode.
         */
        private static VisibilityMode visibilityMode = VisibilityMode.NEVER;

        private Launcher() {
        }

        /**
         * Shows the chat bubble on the app's screens as the mode says.
         */
        public static void show(@NonNull VisibilityMode mode) {
            visibilityMode = mode;
            LauncherUtil.refreshLauncher();
        }

        @NonNull
        public static VisibilityMode getVisibilityMode() {
            return visibilityMode;
        }
    }

    /**
     * Holds the knowledge-base listener, which stays null until the app sets one.
     */
    public static final class KnowledgeBase {
        @Nullable
        private static SalesIQKnowledgeBaseListener knowledgeBaseListener;

        private KnowledgeBase() {
        }

        public static void setListener(@Nullable SalesIQKnowledgeBaseListener listener) {
            knowledgeBaseListener = listener;
        }

        @Nullable
        public static SalesIQKnowledgeBaseListener getListener() {
            return knowledgeBaseListener;
        }
    }
}
