package com.selrino;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.UserUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Backend;

/**
 * The session guard every screen has: a 401 from the backend logs the user out to mobile entry;
 * a 499 (app version no longer served) shows the force-update message; the server's user-update
 * message fetches the user again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceToastShadow.class)
public class SessionGuardTest {

    /**
     * Null until the test launches, so teardown stops only a run that was started.
     */
    private RunningApp run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void revokedTokenLogsTheUserOutToMobileEntry() throws Exception {
        // A saved language keeps the start from routing to the language choice, as StartTest
        // shows.
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp().launch();
        run.logIn("501234567");
        // The backend keys users by 966 followed by the national number given to logIn; revoking
        // after login leaves the app holding tokens the backend now refuses.
        run.backend.revokeTokens(run.backend.user("966501234567"));

        // A second launch is what sends a request with the refused token.
        run.launch();
        run.runUntilScreen(MobileInsertionActivity.class);
        assertFalse(UserUtility.isUserLoggedIn());
        // Both the logged-in flag and the stored user must be cleared, not just the screen
        // changed.
        assertNull(UserUtility.getUser());
    }

    @Test
    public void userUpdateRefetchesTheUser() throws Exception {
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp().launch();
        run.logIn("501234567");
        Backend.User user = run.backend.user("966501234567");
        // Waits for the server's log to confirm the socket subscription on this user's channel, so
        // the update below is sent only once the app is listening.
        run.runUntil("the home screen's socket", () -> run.backend.server().log().stream()
                .anyMatch(line -> line.startsWith("cable confirm_subscription") && line.contains("user_" + user.id)));
        // Changed on the backend only; the app's stored user keeps the old balance until it
        // fetches again.
        user.balance = 75;

        // the server tells the app over the socket that the user changed
        run.backend.userUpdated(user);
        // The stored user's balance reads back as text, so the 75 set above is expected as "75.0".
        run.runUntil("the user fetched again", () -> "75.0".equals(UserUtility.getUser().getBalance()));
    }

    @Test
    public void unsupportedAppVersionShowsTheForceUpdateMessage() throws Exception {
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp().launch();
        // The app reaches mobile entry first, so the version change happens while it is already
        // open.
        run.runUntilScreen(MobileInsertionActivity.class);
        // the server stops serving this version while the app is open
        run.backend.setMinimumAppVersion("5.0.0");
        run.type(R.id.edt_mobile_num, "501234567");
        run.tap(R.id.btn_continue);
        // The latest dialog counts only while it is showing and its first text view holds the
        // exact English message.
        run.runUntil("the force-update message", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvFirstText) != null
                    && "A new version of the app is available. Please update to continue."
                    .equals(((TextView) dialog.findViewById(R.id.tvFirstText)).getText().toString());
        });
        // The 499 in the server's log shows the message came from the server's status.
        assertTrue(run.backend.server().log().stream().anyMatch(line -> line.startsWith("-> 499")));
    }
}
