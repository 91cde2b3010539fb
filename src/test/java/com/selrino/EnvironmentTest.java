/*
 * Opens the developer environment choice from the mobile screen and enters a second Backend's URLs
 * as the CUSTOM environment. It then checks that the login's session request reaches that server
 * and not the one RunningApp started.
 */
package com.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selrino.environment.EnvironmentDialog;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.login.verification.VerificationActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.PreferenceUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/**
 * The hidden developer mode: ten taps on the mobile screen's title open the environment choice;
 * CUSTOM takes a server and socket URL, and the app's next calls go to that server.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    private RunningApp run;
    private Backend otherServer;

    /**
     * Either field stays null when the test fails before setting it, hence the checks.
     */
    @After
    public void tearDown() {
        if (run != null) run.stop();
        if (otherServer != null) otherServer.stop();
    }

    @Test
    public void customEnvironmentSendsTheNextCallsToTheNewServer() throws Exception {
        // English is chosen before launch so the toast text compared below matches.
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp().launch();
        run.runUntilScreen(MobileInsertionActivity.class);
        otherServer = Backend.start();

        for (int i = 0; i < 10; i++) run.tap(R.id.txt_toolbar_title);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The choice's negative button leads to the custom environment dialog, which the next wait
        // expects.
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.runUntil("the custom environment dialog", () -> ShadowDialog.getLatestDialog() instanceof EnvironmentDialog);
        EnvironmentDialog custom = (EnvironmentDialog) ShadowDialog.getLatestDialog();
        custom.getBinding().edtServerUrl.setText(otherServer.baseUrl());
        custom.getBinding().edtSocketUrl.setText(otherServer.socketUrl());
        custom.getBinding().btnOk.performClick();
        run.runUntil("the custom environment", () -> "Custom environment is on".equals(ShadowToast.getTextOfLatestToast()));
        // The stored API address is the entered server URL with api/v1/ appended.
        assertEquals(otherServer.baseUrl() + "api/v1/", PreferenceUtility.getNorbedorServerApiURL(run.app));

        run.type(R.id.edt_mobile_num, "501234567");
        run.tap(R.id.btn_continue);
        run.runUntilScreen(VerificationActivity.class);
        // Both servers' request logs are read: the session POST must appear on the new server
        // only.
        assertTrue(otherServer.server().log().stream().anyMatch(line -> line.startsWith("POST /api/v1/sessions")));
        assertTrue(run.backend.server().log().stream().noneMatch(line -> line.startsWith("POST /api/v1/sessions")));
    }
}
