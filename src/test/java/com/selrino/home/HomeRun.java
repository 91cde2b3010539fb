package com.selrino.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrino.Installer;
import com.selrino.base.Injection;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.UserUtility;
import com.selrino.websocket.ActionCableWebSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.backend.Backend;
import stubs.maps.MapRendererStandIn;

/**
 * Runs the app for the home and request tests as its host would: the backend stand-in with the
 * app pointed at it (CUSTOM environment), the map renderer stand-in, a device that has granted
 * location and knows where it is, and the screens the app starts kept on a back stack, each
 * result handed back to the screen that asked for it.
 */
public class HomeRun {

    /** Riyadh, where the device is. */
    public static final double LAT = 24.7136, LNG = 46.6753;

    public final Application app = RuntimeEnvironment.getApplication();
    public final Backend backend;
    private final List<Object[]> stack = new ArrayList<>();
    /** The intents the app sent outside itself (dialer, browser, settings), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** The screen that sent each of them, which gets the other app's result. */
    private final Map<Intent, Activity> askers = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public HomeRun() throws Exception {
        // a fresh process: no data source or socket is left from an earlier run
        Injection.clearDataReprositryInstance();
        ActionCableWebSocket.getInstance().disconnectActionCableSocket();
        // WorkManager's instance outlives a test in Robolectric's sandbox: the new app's provider starts its own
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        // the system starts the manifest's content providers with the app; Robolectric does not
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        backend = Backend.start();
        backend.useAsCustomEnvironment(app);
        backend.serviceRequests().setAutomatic(false);
        MapRendererStandIn.install();
        ActivityUtils.saveSelectedLanguage("en");
        Installer.grantInstallTimePermissions(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CALL_PHONE);
        setDeviceLocation(LAT, LNG);
    }

    private double deviceLat, deviceLng;

    /** The device's location service reports this position (to the screen on top too). */
    public void setDeviceLocation(double lat, double lng) {
        deviceLat = lat;
        deviceLng = lng;
        report(app);
        if (!stack.isEmpty()) {
            report(screen());
            idle();
        }
    }

    private void report(Context context) {
        double lat = deviceLat, lng = deviceLng;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /**
     * Logs the user of this mobile number in on the backend, through the same session and
     * one-time-code calls the login screens make, and stores the user as the login does.
     */
    public HomeRun loggedIn(String nationalNumber) throws Exception {
        String phone = "966" + nationalNumber;
        OkHttpClient http = new OkHttpClient();
        JsonObject session = call(http, "POST", "api/v1/sessions", "{\"phone_number\":\"" + phone + "\",\"current_step\":\"phone\"}");
        Matcher code = Pattern.compile("SMS to " + phone + ": .*code is (\\d{4})").matcher(String.join("\n", backend.server().log()));
        String otp = null;
        while (code.find()) otp = code.group(1);
        JsonObject user = call(http, "PUT", "api/v1/sessions/" + session.get("uuid").getAsString(),
                "{\"phone_number\":\"" + phone + "\",\"phone_otp\":\"" + otp + "\",\"current_step\":\"phone_verification\"}");
        UserUtility.saveUserJsonObject(user.toString());
        UserUtility.saveUserTokenAndId(user.get("auth_token").getAsString(), user.get("id").getAsInt());
        JsonObject bearer = call(http, "POST", "api/v2/user/auth/force-login", "{\"single_access_token\":\"" + user.get("auth_token").getAsString() + "\"}");
        UserUtility.saveNewToken(bearer.get("access_token").getAsString());
        return this;
    }

    /**
     * A request the logged-in user made earlier (as the home screen sends it, paid in cash),
     * from the device's location; returns its id.
     */
    public int requestMadeEarlier(int serviceId, int addOnId, double dropLat, double dropLng) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("service_id", String.valueOf(serviceId));
        body.addProperty("add_on_id", addOnId);
        body.addProperty("pick_up_lat", String.valueOf(deviceLat));
        body.addProperty("pick_up_lng", String.valueOf(deviceLng));
        if (dropLat != 0) {
            body.addProperty("drop_off_lat", String.valueOf(dropLat));
            body.addProperty("drop_off_lng", String.valueOf(dropLng));
        }
        body.addProperty("payment_option", "cash");
        JsonObject reply = call(new OkHttpClient(), "POST", "api/v2/user/service-requests", body.toString());
        return reply.getAsJsonObject("data").getAsJsonObject("service_request").get("id").getAsInt();
    }

    private JsonObject call(OkHttpClient http, String method, String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend.baseUrl() + path)
                .header("Authorization", "Bearer " + (UserUtility.getNewToken() == null ? "" : UserUtility.getNewToken()))
                .method(method, RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The backend's user of this mobile number. */
    public Backend.User user(String nationalNumber) {
        return backend.user("966" + nationalNumber);
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public HomeRun launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        return this;
    }

    /** Opens a screen with the extras the app passes to it. */
    public <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(app, type);
        if (extras != null) intent.putExtras(extras);
        start(intent, -1);
        return type.cast(screen());
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if (!stack.isEmpty() && !screen().isFinishing()) controller(stack.size() - 1).pause().stop();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("== screen " + type.getSimpleName());
            stack.add(new Object[]{Robolectric.buildActivity(type, intent).setup(), requestCode});
            report(screen());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> controller(int index) {
        return (ActivityController<? extends Activity>) stack.get(index)[0];
    }

    public Activity screen() {
        return controller(stack.size() - 1).get();
    }

    /** The device turns: the screen on top is made again from its saved state, with its fragments. */
    public void rotate() {
        controller(stack.size() - 1).recreate();
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app run (its clock moves 100 ms a step, the servers run for real) until the
     * condition holds: starts each screen of the app that is asked for, and closes finished ones,
     * handing their results back. Fails after about 30 s of app time.
     */
    public void runUntil(String what, BooleanSupplier condition) throws Exception {
        for (int step = 0; step < 300; step++) {
            idle();
            if (advance()) continue;
            if (condition.getAsBoolean()) return;
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("the app never reached: " + what + " (on " + screen().getClass().getSimpleName() + ")");
    }

    /** Lets the app run for about a second of its time, as a user who reads the screen before tapping. */
    public void pause() throws Exception {
        for (int step = 0; step < 10; step++) {
            idle();
            advance();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        idle();
    }

    /** Starts a screen the app asked for, or closes a finished one; true when it did either. */
    private boolean advance() {
        Activity top = screen();
        // a screen that finished its affinity closes the screens below it in the task
        for (int i = stack.size() - 1; i > 0; i--) {
            Object shadow = Shadow.extract(controller(i).get());
            if (shadow instanceof ShadowFinishAffinity && ((ShadowFinishAffinity) shadow).finishedAffinity)
                for (int j = i - 1; j >= 0; j--) if (!controller(j).get().isFinishing()) controller(j).get().finish();
        }
        // every start is recorded twice, with and without its request code: both are taken
        ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                    && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) if (!controller(i).get().isFinishing()) controller(i).get().finish();
            }
            start(next, forResult != null && forResult.intent == next ? forResult.requestCode : -1);
            return true;
        }
        if (next != null) {
            outside.add(next);
            askers.put(next, top);
            return true;
        }
        if (stack.size() > 1 && top.isFinishing()) {
            Object[] finished = stack.remove(stack.size() - 1);
            int requestCode = (int) finished[1];
            ActivityController<? extends Activity> below = controller(stack.size() - 1);
            if (requestCode >= 0)
                shadowOf(below.get()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            ActivityController<?> gone = (ActivityController<?>) finished[0];
            gone.pause();
            if (!below.get().isFinishing()) below.restart().resume();
            gone.stop().destroy();
            return true;
        }
        return false;
    }

    /** Runs the app until it asks another app for something that matches, and returns the intent. */
    public Intent outsideIntent(String what, Predicate<Intent> match) throws Exception {
        runUntil(what, () -> outside.stream().anyMatch(match));
        return outside.stream().filter(match).findFirst().get();
    }

    /** The other app answers the intent with a result, as it does when it closes. */
    public void answer(Intent intent, int resultCode, Intent data) {
        outside.remove(intent);
        shadowOf(askers.remove(intent)).receiveResult(intent, resultCode, data);
        idle();
    }

    /** Runs the app until the given screen is on top, and returns it. */
    public <T extends Activity> T runUntilScreen(Class<T> type) throws Exception {
        runUntil(type.getSimpleName(), () -> type.isInstance(screen()) && !screen().isFinishing());
        return type.cast(screen());
    }

    public void tap(int id) {
        View view = screen().findViewById(id);
        if (view == null) throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on " + screen().getClass().getSimpleName());
        view.performClick();
        idle();
    }

    /** Taps the visible text (a list row, a button), as the user does. */
    public void tapText(String text) {
        Dialog dialog = dialog();
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) view = find(screen().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no text \"" + text + "\" on " + screen().getClass().getSimpleName());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    public void type(int id, String text) {
        ((TextView) screen().findViewById(id)).setText(text);
        idle();
    }

    public String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /** The dialog on top, if one is showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Whether any visible view on the screen (or the dialog on top) shows this text. */
    public boolean shows(String text) {
        Dialog dialog = dialog();
        return dialog != null && contains(dialog.getWindow().getDecorView(), text) || contains(screen().getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    public void stop() {
        // the process ends: its socket closes with it
        ActionCableWebSocket.getInstance().disconnectActionCableSocket();
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                ActivityController<? extends Activity> controller = controller(i);
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that failed to stop leaves nothing to clean for the next test
            }
        }
        backend.stop();
    }
}
