package com.selrino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.Backend;

/**
 * Runs the app for a test as its host would: the backend stand-in with the app pointed at it
 * (CUSTOM environment), the map renderer stand-in, the manifest's launcher, and each activity
 * the app starts after it.
 */
public class RunningApp {

    public final Application app = RuntimeEnvironment.getApplication();
    public final Backend backend;
    private ActivityController<? extends Activity> current;
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();

    public RunningApp() throws Exception {
        // a fresh process: no data source is left from an earlier run
        com.selrino.base.Injection.clearDataReprositryInstance();
        Installer.grantInstallTimePermissions(app);
        backend = Backend.start();
        backend.useAsCustomEnvironment(app);
        // the device's map renderer, which the home screen's map loads
        stubs.maps.MapRendererStandIn.install();
    }

    /** Starts the launcher activity of the manifest. */
    public RunningApp launch() throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    /** Starts an activity as the system would for the intent. */
    @SuppressWarnings("unchecked")
    public void start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (current != null && !current.get().isFinishing()) current.pause().stop();
        current = Robolectric.buildActivity(type, intent).setup();
        live.add(current);
    }

    public Activity screen() {
        return current.get();
    }

    /**
     * Lets the app run (its clock moves 100 ms a step, the servers run for real) until the
     * condition holds, starting each activity the app asks for; fails after about 120 s of app time.
     */
    public void runUntil(String what, BooleanSupplier condition) throws Exception {
        for (int step = 0; step < 1200; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            destroyFinished();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("the app never reached: " + what + " (on " + current.get().getClass().getSimpleName() + ")");
    }

    /** Destroys the activities that finished, as the system does. */
    private void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(live)) {
            if (controller.get().isFinishing()) {
                live.remove(controller);
                controller.destroy();
            }
        }
    }

    /** Lets the app run for the given time of its own clock. */
    public void runFor(Duration time) throws Exception {
        long end = SystemClock.uptimeMillis() + time.toMillis();
        runUntil("the time to pass", () -> SystemClock.uptimeMillis() >= end);
    }

    /** Runs the app until the given activity is on screen, and returns it. */
    public <T extends Activity> T runUntilScreen(Class<T> type) throws Exception {
        runUntil(type.getSimpleName(), () -> type.isInstance(current.get()) && !current.get().isFinishing());
        return type.cast(current.get());
    }

    public void tap(int id) {
        current.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void type(int id, String text) {
        ((TextView) current.get().findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text(int id) {
        return ((TextView) current.get().findViewById(id)).getText().toString();
    }

    /**
     * Logs in from the mobile entry screen with the national number (country Saudi Arabia) and the
     * code the backend sends, and runs until the home screen.
     */
    public void logIn(String nationalNumber) throws Exception {
        runUntilScreen(com.selrino.login.mobileinsertation.MobileInsertionActivity.class);
        type(R.id.edt_mobile_num, nationalNumber);
        tap(R.id.btn_continue);
        runUntilScreen(com.selrino.login.verification.VerificationActivity.class);
        type(R.id.pinEdtTxt, smsCode("966" + nationalNumber));
        runUntilScreen(com.selrino.home.HomeActivity.class);
    }

    /** The last verification code the backend sent to the phone number (digits with country code). */
    public String smsCode(String phoneNumber) {
        String code = null;
        Matcher matcher = Pattern.compile("SMS to " + phoneNumber + ": .*code is (\\d{4})").matcher(String.join("\n", backend.server().log()));
        while (matcher.find()) code = matcher.group(1);
        return code;
    }

    public void stop() {
        // the process ends: its screens go, and with them their sockets and channels
        for (ActivityController<? extends Activity> controller : live) {
            if (controller.get().isDestroyed()) continue;
            if (controller == current && !controller.get().isFinishing()) controller.pause().stop();
            controller.destroy();
        }
        com.selrino.websocket.ActionCableWebSocket.getInstance().disconnectActionCableSocket();
        backend.stop();
        // the next test's application starts Firebase afresh, as a new process would
        com.google.firebase.FirebaseApp.clearInstancesForTest();
    }
}
