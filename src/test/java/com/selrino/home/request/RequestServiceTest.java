/*
 * Robolectric tests of requesting a service from the home screen, each logging in and launching
 * the app with the device location the backend serves. The tests pick a service and an add-on,
 * fill the request form, and check the backend's recorded requests and server log. They cover cash
 * and online payment, a negative wallet balance, and a pin moved to new services, to none, or out
 * of the served area. jumpStartForm repeats the shared steps up to the form with cash chosen.
 */
package com.selrino.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.selrino.R;
import com.selrino.home.DeviceGeocoderShadow;
import com.selrino.home.HomeActivity;
import com.selrino.home.HomeRun;
import com.selrino.home.request.wating.WaitingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Requesting a service from the home screen's sheet: service, add-on, the form, then the request
 * on the backend and the waiting screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class RequestServiceTest {

    private HomeRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void cashRequestForAJumpStartWaitsForAProvider() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        run.runUntilScreen(HomeActivity.class);
        run.runUntil("the services", () -> run.shows("Battery"));
        run.pause();
        run.tapText("Battery");
        run.runUntil("the battery's add-ons", () -> run.shows("Jump start"));
        run.tapText("Jump start");
        run.runUntil("the form", () -> run.screen().findViewById(R.id.btn_submit_request).isShown());

        // the payment method is required
        run.tap(R.id.btn_submit_request);
        assertTrue(run.shows("payment"));
        // latestRequestId gives 0 while the user has made no request, so the refused submission
        // created nothing.
        assertEquals(0, run.backend.serviceRequests().latestRequestId(run.user("501234567")));

        run.tap(R.id.rb_cash);
        run.tap(R.id.btn_submit_request);
        // A cash request is created straight away and the app moves to the waiting screen.
        run.runUntilScreen(WaitingActivity.class);
        int id = run.backend.serviceRequests().latestRequestId(run.user("501234567"));
        JsonObject request = run.backend.serviceRequests().request(id);
        assertEquals("waiting_for_provider", request.get("status").getAsString());
        assertEquals("Battery", request.get("service_name").getAsString());
        // The pickup point is the device location the pin started on.
        assertEquals(24.7136, request.get("pick_up_lat").getAsDouble(), 1e-6);
    }

    /** Opens the jump start's form with cash chosen. */
    private void jumpStartForm() throws Exception {
        run.runUntilScreen(HomeActivity.class);
        run.runUntil("the services", () -> run.shows("Battery"));
        run.pause();
        run.tapText("Battery");
        run.runUntil("the battery's add-ons", () -> run.shows("Jump start"));
        run.tapText("Jump start");
        run.runUntil("the form", () -> run.screen().findViewById(R.id.btn_submit_request).isShown());
        run.tap(R.id.rb_cash);
    }

    @Test
    public void anOnlineRequestIsPaidUpFront() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        jumpStartForm();
        // Switching from the preselected cash to online makes the submission go through the
        // up-front payment sheet.
        run.tap(R.id.rb_online);
        run.tap(R.id.btn_submit_request);
        run.runUntil("the payment sheet", () -> run.dialog() != null && run.dialog().findViewById(R.id.btnPay) != null);
        android.view.View sheet = run.dialog().getWindow().getDecorView();
        // The sheet's amount text starts with 69.0, the amount the later payment request must
        // carry.
        assertTrue(((android.widget.TextView) sheet.findViewById(R.id.tvAmount)).getText().toString().startsWith("69.0"));
        sheet.findViewById(R.id.btnPay).performClick();
        // Paying opens a card payment screen, recognised here by its activity's package name.
        run.runUntil("the card payment screen", () -> run.screen().getClass().getName().startsWith("com.lannotix.fortpaymentsdk"));
        int id = run.backend.serviceRequests().latestRequestId(run.user("501234567"));
        // The request is created before payment, and the up-front payment names it through
        // request_id along with the same amount.
        assertTrue(run.backend.server().log().stream().anyMatch(l -> l.startsWith("POST /api/v2/user/payments/upfront?amount=69.0&")
                && l.contains("request_id=" + id)));
    }

    @Test
    public void userWhoOwesMoneyIsSentToPayFirst() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        // an unpaid cash request left the user owing 75
        run.user("501234567").balance = -75;
        jumpStartForm();
        run.tap(R.id.btn_submit_request);
        run.runUntil("the hard payment dialog", () -> run.shows("Your wallet balance is negative"));
        // With a negative balance no request is made and the user stays on the home screen.
        assertEquals(0, run.backend.serviceRequests().latestRequestId(run.user("501234567")));
        assertTrue(run.screen() instanceof HomeActivity);
    }

    @Test
    public void servicesOfAMovedPinReplaceTheOpenList() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        run.runUntilScreen(HomeActivity.class);
        run.runUntil("the services", () -> run.shows("Battery"));
        run.pause();
        run.tapText("Towing");
        run.runUntil("the towing's choices", () -> run.shows("Heavy towing"));
        // the pin moves about 8 km, where the battery service is not offered
        run.backend.serviceRequests().withdraw("Battery");
        stubs.maps.MapRendererStandIn.maps.get(stubs.maps.MapRendererStandIn.maps.size() - 1).drag(24.7700, 46.6500);
        // The moved pin's services replace the open towing choices, so Fuel appears and Heavy
        // towing goes.
        run.runUntil("the moved pin's services", () -> run.shows("Fuel") && !run.shows("Heavy towing"));
        assertFalse(run.shows("Battery"));
        run.tapText("Fuel");
        run.runUntil("the fuel's add-ons", () -> run.shows("Fuel delivery"));
    }

    @Test
    public void aPinWithNoServicesClosesTheOpenList() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        run.runUntilScreen(HomeActivity.class);
        run.runUntil("the services", () -> run.shows("Battery"));
        run.pause();
        run.tapText("Battery");
        run.runUntil("the battery's add-ons", () -> run.shows("Jump start"));
        // the pin moves out of the served area
        stubs.maps.MapRendererStandIn.maps.get(stubs.maps.MapRendererStandIn.maps.size() - 1).drag(33.5, 46.6753);
        run.runUntil("no services", () -> run.shows("No services are available here yet"));
        // The open add-on list is closed along with the services.
        assertFalse(run.shows("Jump start"));
    }

    @Test
    public void pinOutsideTheServedAreaOffersTheOfflineHelp() throws Exception {
        run = new HomeRun();
        // the device is just inside the served area's northern edge
        run.setDeviceLocation(32.49, 40.0);
        run.loggedIn("501234567").launch();
        jumpStartForm();
        // the pin moves 1 km north, out of the area: too short a move to load the services again
        stubs.maps.MapRendererStandIn.maps.get(stubs.maps.MapRendererStandIn.maps.size() - 1).drag(32.499 + 0.01, 40.0);
        run.idle();
        run.tap(R.id.btn_submit_request);
        run.runUntil("the offline help", () -> run.dialog() != null && run.dialog().findViewById(R.id.btnGetW3W) != null);
        // Submitting out of the area gets the backend's 903 answer, and the app shows the offline
        // help instead of a request.
        assertTrue(run.backend.server().log().contains("-> 903 {\"code\":903,\"message\":\"We could not place your location\"}"));
        assertEquals(0, run.backend.serviceRequests().latestRequestId(run.user("501234567")));
    }
}
