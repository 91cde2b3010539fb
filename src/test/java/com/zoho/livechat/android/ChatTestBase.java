package com.zoho.livechat.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.activities.LanlaNixActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import com.selrino.home.HomeActivity;
import com.selrino.home.HomeRun;
import com.selrino.utility.UserUtility;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;
import stubs.chat.ChatServer;

/**
 * What the chat tests share: the app run for a signed-in user (its backend stand-in) with the chat
 * stand-in server the SDK is started against, the app's home screen whose launcher bubble opens
 * the chat, and waiting for the app's background work and main thread.
 */
public abstract class ChatTestBase {

    protected static final String MOBILE = "501234567";

    protected Application app;
    protected ChatServer server;
    protected HomeRun run;

    @Before
    public void startChatServer() throws Exception {
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        setOnline(true);
        run = new HomeRun().loggedIn(MOBILE);
        // The user's profile as the app keeps it: the name and e-mail the home screen gives the chat.
        Backend.User user = run.user(MOBILE);
        user.firstName = "Sara";
        user.lastName = "Khan";
        user.email = "sara@example.com";
        UserUtility.saveUserJsonObject(run.backend.userJson(user, UserUtility.getToken()).toString());
        server = ChatServer.start();
        configure(server);
        server.useAsChatServer(app);
    }

    /** How the brand has set up its channel on the chat server before the app starts. */
    protected void configure(ChatServer server) {
    }

    /** The device's network: online with internet access, or without any network. */
    protected void setOnline(boolean online) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stopChatServer() {
        // The screens close as the user leaves the app, so nothing of this test hears the next one.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        idle();
        run.stop();
        server.stop();
    }

    /**
     * The app started from the launcher reaches its home screen, which hands the user to the chat
     * SDK; the chat's launcher bubble there opens the chat home.
     */
    protected LanlaNixActivity openChatHome() throws Exception {
        run.launch();
        HomeActivity home = run.runUntilScreen(HomeActivity.class);
        waitUntil("the launcher bubble", () -> home.findViewById(R.id.siq_launcher_button) != null);
        home.findViewById(R.id.siq_launcher_button).performClick();
        return startNext(LanlaNixActivity.class);
    }

    /** The chat home's chat button opens a new chat. */
    protected ChatActivity openNewChat(LanlaNixActivity chatHome) throws Exception {
        waitUntil("the chat button", () -> {
            View fab = chatHome.findViewById(R.id.siq_chat_fab);
            return fab != null && fab.getVisibility() == View.VISIBLE;
        });
        chatHome.findViewById(R.id.siq_chat_fab).performClick();
        return startNext(ChatActivity.class);
    }

    /** Types the text into the chat's input and taps send. */
    protected void send(ChatActivity chat, String text) {
        EditText input = chat.findViewById(R.id.siq_msg_input);
        input.setText(text);
        chat.findViewById(R.id.siq_send_layout).performClick();
        idle();
    }

    /** A new chat whose first message an operator has taken. */
    protected ChatActivity chatWithOperator(String firstMessage) throws Exception {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, firstMessage);
        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
        // The operator takes the chat once the visitor's app has the server's answer (the message sent).
        View list = chat.findViewById(R.id.siq_chat_recycler_view);
        String sending = chat.getString(R.string.siq_message_status_sending);
        waitUntil("the message sent", () -> texts(list).contains(firstMessage) && !texts(list).contains(sending));
        ChatServer.Conversation conversation = server.conversations().get(0);
        server.accept(conversation, "Omar");
        waitUntil("the operator taking the chat", () -> chatStatus(chat) == 2);
        return chat;
    }

    /** The status of the chat the chat screen shows (2 connected, 3 ended), or -1 without one. */
    protected static int chatStatus(ChatActivity chat) {
        SalesIQChat shown = chat.getLanlaNixChat();
        return shown == null ? -1 : shown.getStatus();
    }

    /** Lets the main thread and background work run for a while, for what must not happen. */
    protected void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main thread and lets background work go on until the condition holds (10 s at most). */
    protected void waitUntil(String what, BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visitor leaves the screen for the one below it (which comes back), as with the back key. */
    protected void leave(Activity screen) {
        for (int i = started.size() - 1; i > 0; i--) {
            if (started.get(i).get() == screen) {
                started.get(i).pause().stop();
                started.get(i - 1).restart().resume();
                idle();
                return;
            }
        }
        throw new AssertionError("No screen below " + screen);
    }

    /** The screen comes back to the front, as when the app brings it forward. */
    protected void returnTo(Activity screen, Activity from) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == from) controller.pause().stop();
        }
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) controller.restart().resume();
        }
        idle();
    }

    /** Starts the activity the app last asked for, as the system would. */
    protected <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to be started, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The visible texts under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
