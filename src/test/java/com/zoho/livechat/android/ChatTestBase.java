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

import com.zoho.salesiqembed.ZohoSalesIQ;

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

import stubs.chat.ChatServer;

/**
 * What the chat tests share: the chat stand-in server the SDK is started against, the facade calls
 * the app's home screen makes before it shows the launcher, and waiting for the app's background
 * work and main thread.
 */
public abstract class ChatTestBase {

    protected Application app;
    protected ChatServer server;

    @Before
    public void startChatServer() throws Exception {
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        setOnline(true);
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
        server.stop();
    }

    /** The SDK calls HomeActivity makes for the signed-in user before the bubble shows. */
    protected void homeScreenSetsUpChat() {
        ZohoSalesIQ.Chat.setLanguage("en");
        ZohoSalesIQ.Visitor.setQuestion("I need help with order number 1");
        ZohoSalesIQ.Chat.setTitle("Norbedor Support");
        ZohoSalesIQ.Visitor.setEmail("sara@example.com");
        ZohoSalesIQ.Visitor.setName("Sara Khan");
        ZohoSalesIQ.Visitor.addInfo("phome", "+971500000001");
        ZohoSalesIQ.Launcher.show(ZohoSalesIQ.Launcher.VisibilityMode.ALWAYS);
    }

    /**
     * From the app's home screen (its SDK calls made) the launcher bubble opens the chat home.
     */
    protected LanlaNixActivity openChatHome() throws InterruptedException {
        homeScreenSetsUpChat();
        ActivityController<Activity> homeController = Robolectric.buildActivity(Activity.class).setup();
        started.add(homeController);
        Activity home = homeController.get();
        waitUntil("the launcher bubble", () -> home.findViewById(R.id.siq_launcher_button) != null);
        home.findViewById(R.id.siq_launcher_button).performClick();
        return startNext(LanlaNixActivity.class);
    }

    /** The chat home's chat button opens a new chat. */
    protected ChatActivity openNewChat(LanlaNixActivity chatHome) throws InterruptedException {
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
    protected ChatActivity chatWithOperator(String firstMessage) throws InterruptedException {
        ChatActivity chat = openNewChat(openChatHome());
        send(chat, firstMessage);
        waitUntil("the conversation on the server", () -> !server.conversations().isEmpty());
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
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main thread and lets background work go on until the condition holds (10 s at most). */
    protected void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
