/*
 * Runs the login flow on RunningApp against its Backend. One test goes from the mobile number,
 * through a refused and then an accepted SMS code, to the home screen and the push and device
 * records. One test checks number validation without a server call, and one checks the delay
 * before a code can be resent. Each test chooses English first so the compared texts match, and
 * tearDown stops the app when it was started.
 */
package com.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;

import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.login.verification.VerificationActivity;
import com.selrino.home.HomeActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.UserUtility;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.push.PushServer;

/**
 * Log in: mobile number, session, one-time code from the server's SMS, then the home screen with
 * the user and both tokens stored, and the device's push token and the device itself sent to the
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private RunningApp run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void logsInWithTheCodeSentBySms() throws Exception {
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp();
        // Granted before launch so the device record's permission list includes location.
        shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        run.launch();
        run.runUntilScreen(MobileInsertionActivity.class);

        run.type(R.id.edt_mobile_num, "501234567");
        run.tap(R.id.btn_continue);
        run.runUntilScreen(VerificationActivity.class);
        assertEquals("+966501234567", run.text(R.id.txtMobileNum));

        // Types whichever of 0000 and 1111 differs from the code that was sent, so the typed code
        // is surely wrong.
        run.type(R.id.pinEdtTxt, "0000".equals(run.smsCode("966501234567")) ? "1111" : "0000");
        run.runUntil("the code refused", () -> "An error has occurred".equals(ShadowToast.getTextOfLatestToast()));

        // smsCode reads the last four-digit code the backend logged for this number.
        run.type(R.id.pinEdtTxt, run.smsCode("966501234567"));
        run.runUntilScreen(HomeActivity.class);
        assertTrue(UserUtility.isUserLoggedIn());
        assertNotNull(UserUtility.getUser());
        assertEquals("+966501234567", UserUtility.getUser().getPhoneNumber());
        assertTrue(!UserUtility.getNewToken().isEmpty());
        // the device's push token reaches the backend
        run.runUntil("the push token", () -> run.backend.user("966501234567").fcmToken != null);
        // and the device, with the id the push service gave this installation (registered with its
        // push token) and the permissions granted
        run.runUntil("the device", () -> run.backend.user("966501234567").device != null);
        JsonObject device = run.backend.user("966501234567").device;
        // The device's token names a player on the push server, and that player's identifier must
        // be the same push token the backend holds.
        JsonObject player = PushServer.get().players.get(device.get("token").getAsString());
        assertEquals(run.backend.user("966501234567").fcmToken, player.get("identifier").getAsString());
        assertEquals("[\"location\",\"notifications\"]", device.get("app_permissions").toString());
        // a later start of the home screen sends it again
        run.backend.user("966501234567").device = null;
        run.launch();
        run.runUntil("the device again", () -> device.equals(run.backend.user("966501234567").device));
    }

    @Test
    public void refusesAnEmptyOrInvalidNumberWithoutCallingTheServer() throws Exception {
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp().launch();
        run.runUntilScreen(MobileInsertionActivity.class);

        run.tap(R.id.btn_continue);
        assertEquals("Please enter a valid mobile number", run.text(R.id.txt_error));
        // Editing the number clears the error before the number is checked again; five digits are
        // still refused.
        run.type(R.id.edt_mobile_num, "12345");
        assertEquals("", run.text(R.id.txt_error));
        run.tap(R.id.btn_continue);
        assertEquals("Please enter a valid mobile number", run.text(R.id.txt_error));
        // The backend's log shows that no session request was sent for either attempt.
        assertTrue(run.backend.server().log().stream().noneMatch(line -> line.startsWith("POST /api/v1/sessions")));
    }

    @Test
    public void resendsTheCodeOnlyAfterTheMinuteAndTheNewCodeLogsIn() throws Exception {
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp().launch();
        run.runUntilScreen(MobileInsertionActivity.class);
        run.type(R.id.edt_mobile_num, "501234567");
        run.tap(R.id.btn_continue);
        run.runUntilScreen(VerificationActivity.class);
        String firstCode = run.smsCode("966501234567");

        run.tap(R.id.txtResendOTP);
        // Tapping resend within the minute sends nothing new, so the latest code is still the
        // first one.
        assertEquals(firstCode, run.smsCode("966501234567"));
        // runFor moves the app's own clock 61 seconds, past the minute.
        run.runFor(Duration.ofSeconds(61));
        run.tap(R.id.txtResendOTP);
        run.runUntil("a second code", () -> run.backend.server().log().stream().filter(line -> line.startsWith("SMS to 966501234567")).count() == 2);

        // The second code, the last one logged, is the one that logs in.
        run.type(R.id.pinEdtTxt, run.smsCode("966501234567"));
        run.runUntilScreen(HomeActivity.class);
        assertTrue(UserUtility.isUserLoggedIn());
    }
}
