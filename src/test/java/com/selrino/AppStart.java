package com.selrino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: does what the launcher and the system do for the app, and no more.
 * Robolectric has created the Application named in the manifest; this launches the manifest's
 * launcher activity, then starts each activity the app asks for, as the system would, and prints
 * each screen it reaches with its visible texts. A picture of each screen goes to target/start/.
 *
 * Run: mvn -q test -Dtest=AppStart   (-Dstart.seconds=N: how long the app runs, in its own time)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File pictures = new File("target/start");
    private int screens;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the installer's grants of the manifest's install-time permissions
        Installer.grantInstallTimePermissions(app);
        // the stand-in servers (stubs/) and the app's setting that points it at them
        startStandIns(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = launchActivity(launch);
        Dialog shownDialog = null;
        long seconds = Long.getLong("start.seconds", 30);
        for (long t = 0; t < seconds * 10; t++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                show("dialog over " + current.get().getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) continue;
            ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
            if (next.getComponent() == null && (target == null || !app.getPackageName().equals(target.activityInfo.packageName))) {
                System.out.println("== leaves the app: " + next);
                continue;
            }
            if (next.getComponent() == null) next.setClassName(app, target.activityInfo.name);
            if (!current.get().isFinishing()) current.pause().stop();
            current = launchActivity(next);
        }
        System.out.println("== " + screens + " screen(s); pictures in " + pictures.getPath());
    }

    /** Starts the stand-in servers of stubs/ and points the app's settings at them. */
    private void startStandIns(Application app) throws java.io.IOException {
        // START STAND-INS
        // the app's REST backend; the app reaches it through its CUSTOM environment
        stubs.backend.Backend.start().useAsCustomEnvironment(app);
        // the chat server of the chat SDK; the SDK reaches it through its own base-URL setting
        stubs.chat.ChatServer chat = stubs.chat.ChatServer.start();
        // the meetings server of the calls, which the chat service serves under its own name and books each call's meeting with
        stubs.meetings.MeetingsServerStub meetings = new stubs.meetings.MeetingsServerStub().start();
        chat.serveAs(meetings.serveAs("chat.test", chat.baseUrl()));
        chat.useMeetingsService(credential -> meetings.addUser(credential.get("user_id").getAsString(), credential.get("user_name").getAsString(),
                credential.get("conference_key").getAsString(), credential.get("client_otp").getAsString(), credential.get("conference_acl").getAsInt()));
        chat.useAsChatServer(app);
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> launchActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        show(type.getName(), controller.get().getWindow().getDecorView());
        return controller;
    }

    private void show(String title, View root) {
        screens++;
        System.out.println("== screen " + screens + ": " + title);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) System.out.println("   " + text);
        picture(title, root);
    }

    private void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.add(text.toString().replace('\n', ' '));
            else if (hint != null && hint.length() > 0) out.add("(" + hint + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    private void picture(String title, View root) {
        try {
            if (root.getWidth() == 0 || root.getHeight() == 0) return;
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            pictures.mkdirs();
            File file = new File(pictures, String.format("%02d-%s.png", screens, title.replaceAll("[^A-Za-z0-9.]+", "_")));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("   (no picture: " + e + ")");
        }
    }
}
