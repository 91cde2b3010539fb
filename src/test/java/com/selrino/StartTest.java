/*
 * Checks where the splash sends the user, by launching through RunningApp after preparing the
 * stored language, a login, the backend user's current request, the backend's availability or the
 * device's network. Each test then runs the app until the expected screen or dialog appears and
 * checks what that screen received. Tests that log in launch twice: the first launch is for the
 * login, the second plays a return to the app. The shared `run` field is stopped after each test.
 */
package com.selrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.selrino.choose_lang.LanguageChoosenActivity;
import com.selrino.home.HomeActivity;
import com.selrino.home.request.wating.WaitingActivity;
import com.selrino.login.mobileinsertation.MobileInsertionActivity;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.PreferenceUtility;
import com.selrino.w3w.What3WordsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: from the launcher the splash routes a new user to the language choice, a user
 * who chose one to mobile entry, a returning user by the current request, and an offline user to
 * the what3words help.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private RunningApp run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void newUserChoosesArabicAndGetsMobileEntryInArabic() throws Exception {
        // No language is saved before this launch, unlike the other tests, which is why the
        // language choice appears.
        run = new RunningApp().launch();
        run.runUntilScreen(LanguageChoosenActivity.class);
        run.tap(R.id.lay_arabic);
        run.runUntilScreen(MobileInsertionActivity.class);
        // The choice must be stored as "ar" and also applied, so the mobile entry title shows its
        // Arabic text.
        assertEquals("ar", PreferenceUtility.getCurrentLang(run.app));
        assertEquals("رقم جوالك", run.text(R.id.txt_mobile_insertion_title));
    }

    @Test
    public void returningUserWithAWaitingRequestGoesToTheWaitingScreen() throws Exception {
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp().launch();
        run.logIn("501234567");
        // The backend user's current request: id 7, waiting for a provider; the splash routes by
        // this status.
        JsonObject request = new JsonObject();
        request.addProperty("id", 7);
        request.addProperty("status", "waiting_for_provider");
        run.backend.user("966501234567").currentRequest = request;

        run.launch();
        WaitingActivity waiting = run.runUntilScreen(WaitingActivity.class);
        // A missing extra would read as the default 0, so 7 proves the request's id was passed on.
        assertEquals(7, waiting.getIntent().getIntExtra("KEY_OBJECT_ID", 0));
    }

    @Test
    public void returningUserGoesHomeWhenTheCurrentRequestCannotBeFetched() throws Exception {
        ActivityUtils.saveSelectedLanguage("en");
        run = new RunningApp().launch();
        run.logIn("501234567");
        // the backend can't be reached for a while
        run.backend.server().stop();

        // The login is still stored but the current request cannot be fetched; the start must fall
        // back to home instead of stalling.
        run.launch();
        run.runUntilScreen(HomeActivity.class);
    }

    @Test
    public void offlineStartShowsTheWhat3WordsHelp() throws Exception {
        // Clearing the active network before launch makes the device report no connection from the
        // start.
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run = new RunningApp().launch();
        // Waits until the latest dialog is the help dialog itself.
        run.runUntil("the what3words help", () -> ShadowDialog.getLatestDialog() instanceof What3WordsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No config request reached the server, so the offline start skipped it.
        assertFalse(run.backend.server().log().stream().anyMatch(line -> line.startsWith("GET /api/v1/config")));
    }
}
