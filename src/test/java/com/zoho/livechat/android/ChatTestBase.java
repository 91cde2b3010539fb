package com.zoho.livechat.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.salesiqembed.ZohoSalesIQ;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        app = RuntimeEnvironment.getApplication();
        server = ChatServer.start().useAsChatServer(app);
    }

    @After
    public void stopChatServer() {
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
