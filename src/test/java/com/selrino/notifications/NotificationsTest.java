/*
 * Robolectric tests that feed backend events into the app in two ways: over the socket while it is
 * connected, and through deliverPush. deliverPush rebuilds the push SDK's notification objects by
 * reflection from the last push the fake backend recorded for the user, then calls the handler
 * class named in the manifest's metadata. listen registers receivers that collect the app's
 * broadcasts into a shared list, and latestNotification reads the last notification posted through
 * Robolectric's shadow of the notification manager. Each test builds its own HomeRun, which
 * tearDown stops.
 */
package com.selrino.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import com.google.gson.JsonObject;
import com.norbedor.mornimessagecenter.ui.activity.MessagesActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;
import com.selrino.R;
import com.selrino.home.HomeActivity;
import com.selrino.home.HomeRun;
import com.selrino.requests.details.RequestDetailsActivity;
import com.selrino.requests.inroute.InRouteActivity;
import com.selrino.utility.UserUtility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * What the backend tells the app outside its screens: a push notification, handed by the push
 * SDK to the handler the manifest names, and a message on the user's socket. Both give the app's
 * broadcasts, a notification on the right channel whose tap opens the right screen, and the move
 * to the screen a request's new status calls for.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Null until a test assigns it; tearDown checks for that.
     */
    private HomeRun run;
    /**
     * Filled by every receiver listen registers; JUnit makes a new test instance per test, so each
     * test starts with it empty.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    private void listen(String... actions) {
        // One receiver per action, all adding to the same list, so the list keeps the order in
        // which broadcasts arrive.
        for (String action : actions)
            run.app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    broadcasts.add(intent);
                }
            }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * What the push SDK does with a notification the backend sent: builds its notification from the
     * payload (the backend's fields as its additional data) and hands it to the handler named in
     * the manifest.
     */
    private void deliverPush(JsonObject push) throws Exception {
        JSONObject data = new JSONObject();
        data.put("nuid", push.get("nuid").getAsString());
        data.put("notification_type", push.get("notification_type").getAsString());
        // The payload goes in as its JSON text, not as a nested object.
        data.put("payload", push.get("payload").toString());
        JSONObject custom = new JSONObject();
        custom.put("i", push.get("nuid").getAsString());
        // The custom object carries the nuid and the data object, and is itself put into the
        // message as text.
        custom.put("a", data);
        JSONObject fcm = new JSONObject();
        fcm.put("custom", custom.toString());
        fcm.put("title", push.get("title").getAsString());
        fcm.put("alert", push.get("alert").getAsString());

        // The SDK's constructors are not public, so each is made accessible before use.
        Constructor<OSNotification> notification = OSNotification.class.getDeclaredConstructor(JSONObject.class);
        notification.setAccessible(true);
        OSNotification osNotification = notification.newInstance(fcm);
        // The controller type is looked up by name because it can't be referenced directly.
        Class<?> controllerType = Class.forName("com.onesignal.OSNotificationController");
        Constructor<?> controller = controllerType.getDeclaredConstructor(Context.class, OSNotification.class, JSONObject.class, boolean.class, boolean.class, Long.class);
        controller.setAccessible(true);
        Constructor<OSNotificationReceivedEvent> event = OSNotificationReceivedEvent.class.getDeclaredConstructor(controllerType, OSNotification.class);
        event.setAccessible(true);

        // GET_META_DATA is needed for metaData to be filled in.
        ApplicationInfo info = run.app.getPackageManager().getApplicationInfo(run.app.getPackageName(), PackageManager.GET_META_DATA);
        // The handler is whatever class the manifest names, so the test calls the same class the
        // SDK would.
        String handler = info.metaData.getString("com.onesignal.NotificationServiceExtension");
        ((OneSignal.OSRemoteNotificationReceivedHandler) Class.forName(handler).getDeclaredConstructor().newInstance())
                .remoteNotificationReceived(run.app, event.newInstance(controller.newInstance(run.app, osNotification, fcm, false, true, System.currentTimeMillis() / 1000), osNotification));
        // Runs the work the handler posted, such as broadcasts and screen changes.
        run.idle();
    }

    private Notification latestNotification() {
        NotificationManager manager = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Null when nothing was posted; otherwise the last one in the list, the most recent.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void aPushAboutTheProviderOnTheWayOpensTracking() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        run.runUntilScreen(HomeActivity.class);
        int id = run.requestMadeEarlier(1, 11, 0, 0);
        // The socket's news of the new request shows the socket works before it is shut.
        run.runUntil("the socket's news of the request", () -> latestNotification() != null
                && ("Request #" + id + ": waiting for provider").equals(latestNotification().extras.getString(Notification.EXTRA_TEXT)));
        // the socket is shut, so only the push carries the news
        com.selrino.websocket.ActionCableWebSocket.getInstance().disconnectActionCableSocket();
        // Registered after the socket is shut, so every broadcast counted comes from the push.
        listen("KEY_REQUEST_UPDATE", "KEY_USER_UPDATE");
        run.backend.serviceRequests().acceptProvider(id, "Saad", "966500000001", 24.72, 46.68);

        List<JsonObject> pushes = run.user("501234567").pushes;
        // The last recorded push is the one the acceptance just sent.
        deliverPush(pushes.get(pushes.size() - 1));
        // Exactly one broadcast: the user-update receiver must get nothing.
        assertEquals(1, broadcasts.size());
        assertEquals("KEY_REQUEST_UPDATE", broadcasts.get(0).getAction());
        assertEquals(id, broadcasts.get(0).getIntExtra("KEY_OBJECT_ID", 0));
        Notification posted = latestNotification();
        // Request news goes to its own channel, apart from general_channel.
        assertEquals("request_status_channel", posted.getChannelId());
        assertEquals("Request #" + id + ": en route", posted.extras.getString(Notification.EXTRA_TEXT));
        // The push alone moves the app to tracking.
        run.runUntilScreen(InRouteActivity.class);
    }

    @Test
    public void aNewInboxMessageRaisesTheBadgeAndItsNotificationOpensIt() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        run.runUntilScreen(HomeActivity.class);
        // Waits until the socket's subscription is confirmed, so the message below comes over it.
        run.runUntil("the socket", () -> run.backend.server().log().stream().anyMatch(l -> l.startsWith("cable confirm_subscription")));
        run.pause();
        TextView badge = ((NavigationView) run.screen().findViewById(R.id.nav_view)).getMenu().findItem(R.id.menu_item_messages)
                .getActionView().findViewById(R.id.tv_message_count);
        // Nothing is unread before the message arrives.
        assertNotEquals(View.VISIBLE, badge.getVisibility());

        // the backend puts a message into the user's inbox
        long id = run.backend.inbox.addMessage(UserUtility.getToken(), "Your membership", "Your membership is active", "Welcome aboard");
        // The badge must be shown and count one.
        run.runUntil("the badge", () -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        Notification posted = latestNotification();
        assertEquals("general_channel", posted.getChannelId());
        assertEquals("Your membership", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your membership is active", posted.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent does what a tap on the notification would.
        posted.contentIntent.send();
        run.runUntilScreen(MessagesActivity.class);
        run.runUntil("the message", () -> run.shows("Welcome aboard"));
        // Opening the inbox marks the message read on the backend.
        assertTrue(run.backend.inbox.isRead(UserUtility.getToken(), id));
    }

    @Test
    public void theSocketTellsOfARatingAndItsNotificationOpensTheRequest() throws Exception {
        run = new HomeRun().loggedIn("501234567");
        int id = run.requestMadeEarlier(1, 11, 0, 0);
        run.backend.serviceRequests().acceptProvider(id, "Saad", "966500000001", 24.72, 46.68);
        run.backend.serviceRequests().finish(id, 0);
        // The request is taken and finished before launch, so the app starts with a finished
        // request.
        run.launch();
        run.runUntilScreen(HomeActivity.class);
        run.runUntil("the socket", () -> run.backend.server().log().stream().anyMatch(l -> l.startsWith("cable confirm_subscription")));

        // the backend asks the user, over the socket, to rate the service
        run.backend.serviceRequests().askForRating(id);
        run.runUntil("the notification", () -> latestNotification() != null && "general_channel".equals(latestNotification().getChannelId()));
        // The rating request posts a notification but leaves the app on the home screen.
        assertTrue(run.screen() instanceof HomeActivity);
        PendingIntent tap = latestNotification().contentIntent;
        // The saved intent shows which screen and request the tap targets before it is sent.
        Intent opens = shadowOf(tap).getSavedIntent();
        assertEquals(RequestDetailsActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(id, opens.getIntExtra("KEY_OBJECT_ID", 0));
        tap.send();
        RequestDetailsActivity details = run.runUntilScreen(RequestDetailsActivity.class);
        // The opened screen holds the same request id the notification carried.
        assertEquals(id, details.getIntent().getIntExtra("KEY_OBJECT_ID", 0));
    }
}
