/*
 * Starts the app with no active network and checks the offline dialog: it shows the what3words
 * address of the device's position, calls support, and restarts once the network is back. The
 * connectivity shadow is emptied before launch, and the saved network info is put back before the
 * retry link is clicked.
 */
package com.selrino.w3w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.home.HomeActivity;
import com.selrino.home.HomeRun;
import com.what3words.javasdk.Coordinates;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The offline help the start shows with no connection: the what3words address of where the
 * device is, a call to support, and a new start once the connection is back.
 */
@RunWith(RobolectricTestRunner.class)
public class What3WordsDialogTest {

    private HomeRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void showsTheAddressCallsSupportAndStartsAgainOnceOnline() throws Exception {
        run = new HomeRun().loggedIn("501234567");
        ConnectivityManager connectivity = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored later; clearing it before launch is
        // what brings up the offline help.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        run.launch();
        run.runUntil("the offline help", () -> run.dialog() instanceof What3WordsDialog);

        run.tapText("Show my what3words address");
        // the three words of the square where the device is
        assertTrue(run.dialog().findViewById(R.id.rllW3WAddress).isShown());
        // The expected words come from the app's own what3words engine for the fixed test
        // position, so no word string is hard-coded.
        String address = NorbedorApplication.getW3WEngine().convertTo3WA(new Coordinates(HomeRun.LAT, HomeRun.LNG), "en").get();
        assertEquals(address, ((TextView) run.dialog().findViewById(R.id.tvW3WAddress)).getText().toString());

        run.tapText("Call support");
        // Waits for an outgoing intent with the call action.
        Intent call = run.outsideIntent("the call", i -> Intent.ACTION_CALL.equals(i.getAction()));
        assertEquals("tel:+15550100000", call.getDataString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        TextView tryAgain = run.dialog().findViewById(R.id.tvTryAgain);
        Spanned text = (Spanned) tryAgain.getText();
        // The retry text holds a clickable span; the first span must cover exactly the retry
        // words, and its onClick is called directly instead of a tap on that part of the text.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Try again", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // With the network restored, the click leads back to the home screen.
        link.onClick(tryAgain);
        run.runUntilScreen(HomeActivity.class);
    }
}
