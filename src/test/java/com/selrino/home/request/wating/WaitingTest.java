/*
 * Robolectric tests that drive the waiting screen through HomeRun, which logs a user in, creates a
 * request on its backend and steps the app until a condition holds. Each test opens
 * WaitingActivity with the new request's id. It then waits for a server log line before acting, so
 * the screen has attached its channel or fetched the request before the backend changes it. The
 * run is kept in a field so tearDown can stop it even when a test fails.
 */
package com.selrino.home.request.wating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.selrino.R;
import com.selrino.home.HomeActivity;
import com.selrino.home.HomeRun;
import com.selrino.requests.inroute.InRouteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Waiting for a provider: the countdown, the move to tracking when a provider takes the request
 * (told on the request's channel), and cancelling with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitingTest {

    /**
     * Read by tearDown; stays null if a test fails before assigning it.
     */
    private HomeRun run;

    @After
    public void tearDown() {
        // The null check covers a test that throws before a run is set; otherwise every run a test
        // starts is stopped, whether its assertions passed or not.
        if (run != null) run.stop();
    }

    private WaitingActivity openWaiting(int requestId) {
        // as the home screen opens it for a request it has just created
        Bundle extras = new Bundle();
        extras.putInt("KEY_OBJECT_ID", requestId);
        // The extras must use the keys the activity reads; the flag marks the launch as coming
        // straight from the request screen.
        extras.putBoolean("KEY_FROM_REQUEST_SCREEB", true);
        return run.open(WaitingActivity.class, extras);
    }

    @Test
    public void countsDownThenFollowsTheProviderWhoTakesTheRequest() throws Exception {
        run = new HomeRun().loggedIn("501234567");
        // The returned id names both the request the screen loads and the channel it attaches to.
        int id = run.requestMadeEarlier(1, 11, 0, 0);
        openWaiting(id);
        // The pattern matches 01:50 through 01:59, so the timer is shown and has started counting
        // down below two minutes.
        run.runUntil("the countdown", () -> run.text(R.id.txt_time).matches("01:5\\d"));
        // The acceptance is sent only after the channel is attached, so the screen is already
        // listening when it arrives.
        run.runUntil("the request's channel", () -> run.backend.server().log().stream()
                .anyMatch(l -> l.equals("channel private:service-request." + id + " attached by user-1")));

        run.backend.serviceRequests().acceptProvider(id, "Saad", "966500000001", 24.73, 46.69);
        // The test passes when the acceptance alone moves the app to tracking.
        run.runUntilScreen(InRouteActivity.class);
    }

    @Test
    public void cancelsWithTheChosenReason() throws Exception {
        run = new HomeRun().loggedIn("501234567");
        int id = run.requestMadeEarlier(1, 11, 0, 0);
        openWaiting(id);
        // Waits for the request's fetch so the cancel button acts on a loaded request.
        run.runUntil("the request", () -> run.backend.server().log().stream().anyMatch(l -> l.startsWith("GET /api/v2/user/service-requests/" + id)));
        run.tap(R.id.btn_cancel_request);
        run.tapText("The price is too high");
        run.tapText("Cancel the request");
        run.runUntil("the confirmation", () -> run.shows("Are you sure you want to cancel this request?"));
        run.tapText("Yes");
        run.runUntilScreen(HomeActivity.class);
        // The backend's record must carry the cancelled status, not just the screen closing.
        assertEquals("cancelled_by_user", run.backend.serviceRequests().request(id).get("status").getAsString());
        // The reason shown to the user is sent as the key price_is_high.
        assertTrue(run.backend.server().log().contains("request " + id + " cancelled: price_is_high"));
    }
}
