/*
 * Tests the in-route screen for an accepted request; each test starts from onTheWay, which seeds a
 * request, has a provider accept it at a set position and opens the screen with the request id.
 * The tests then read the screen and the map stub's markers, change the provider's state on the
 * stubbed backend and wait for the screen to follow. Results are checked through the server log,
 * the backend's recorded calls and the intents that leave the app. channelAttaches counts log
 * lines for this request's private channel, so a rise in the count shows a rejoin.
 */
package com.selrino.requests.inroute;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.selrino.R;
import com.selrino.home.HomeRun;
import com.selrino.requests.details.RequestDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.maps.MapRendererStandIn;

/**
 * Following the provider: their details and ETA, their position as the backend sends it, calling
 * them, cancelling (refused once they are on the way), and the receipt when they are done.
 */
@RunWith(RobolectricTestRunner.class)
public class InRouteTest {

    private HomeRun run;
    /**
     * The request seeded by onTheWay, used for the screen extra and each backend query.
     */
    private int id;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    private void onTheWay() throws Exception {
        run = new HomeRun().loggedIn("501234567");
        id = run.requestMadeEarlier(1, 11, 0, 0);
        run.backend.serviceRequests().acceptProvider(id, "Saad", "966500000001", 24.7336, 46.6953);
        Bundle extras = new Bundle();
        extras.putInt("KEY_OBJECT_ID", id);
        run.open(InRouteActivity.class, extras);
        run.runUntil("the provider's name", () -> run.text(R.id.tvProviderName).equals("Saad"));
    }

    private LatLng providerMarker() {
        MapRendererStandIn.MapState map = MapRendererStandIn.maps.get(MapRendererStandIn.maps.size() - 1);
        // Picks the marker drawn with the provider icon on the newest map; null means no such
        // marker yet, which the wait treats as not ready.
        for (Map<String, Object> marker : map.markers)
            if (Integer.valueOf(R.drawable.ic_provider_icon).equals(marker.get("icon"))) return (LatLng) marker.get("position");
        return null;
    }

    @Test
    public void followsTheProviderAndCallsThem() throws Exception {
        onTheWay();
        run.runUntil("the ETA", () -> run.text(R.id.tvEta).endsWith("mins"));
        // from the device to the provider's last position
        run.runUntil("the ETA's call", () -> run.backend.server().log().stream().anyMatch(l -> l.startsWith(
                "POST /api/v1/locations/eta?origin_lat=24.7136&origin_lng=46.6753&dest_lat=24.7336&dest_lng=46.6953")));
        // For this origin and destination the stubbed ETA shows as 5 mins.
        assertEquals("5 mins", run.text(R.id.tvEta));

        // Only the backend moves the provider; the marker must follow to 24.72, 46.68 within 1e-6
        // without any action in the test.
        run.backend.serviceRequests().moveProvider(id, 24.7200, 46.6800);
        run.runUntil("the provider's marker on the new position", () -> providerMarker() != null
                && Math.abs(providerMarker().latitude - 24.72) < 1e-6 && Math.abs(providerMarker().longitude - 46.68) < 1e-6);

        run.tap(R.id.tvCallProvider);
        run.runUntil("the call", () -> !run.outside.isEmpty());
        // The call is the newest intent in run.outside, dialled to the provider's number.
        Intent call = run.outside.get(run.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:966500000001", call.getDataString());
        assertEquals(1, run.backend.serviceRequests().calls(id).size());
        // The backend records the call with the caller's position, the same 24.7136 used as the
        // ETA's origin.
        assertEquals(24.7136, run.backend.serviceRequests().calls(id).get(0).get("caller_lat").getAsDouble(), 1e-6);
    }

    private long channelAttaches() {
        return run.backend.server().log().stream().filter(l -> l.startsWith("channel private:service-request." + id + " attached")).count();
    }

    @Test
    public void theRequestsChannelIsJoinedAgainWhenItsTokenRunsOut() throws Exception {
        onTheWay();
        run.runUntil("the request's channel", () -> channelAttaches() > 0);
        run.pause();
        // Taken before the tokens expire, so only an attach made after the expiry satisfies the
        // wait.
        long before = channelAttaches();
        run.backend.realtime().expireTokens();
        run.runUntil("the channel joined with a new token", () -> channelAttaches() > before);
    }

    @Test
    public void cancellingOnceTheProviderIsOnTheWayIsRefused() throws Exception {
        onTheWay();
        run.tap(R.id.tvCancelRequest);
        run.runUntil("the warning", () -> run.shows("The provider is on the way, so the request can no longer be cancelled."));
        // The refusal happens on the screen; the backend status stays en_route, so no cancel went
        // through.
        assertEquals("en_route", run.backend.serviceRequests().request(id).get("status").getAsString());
    }

    @Test
    public void opensTheReceiptWhenTheProviderIsDone() throws Exception {
        onTheWay();
        // Starting and then finishing with an extra cost of 30 happens only on the backend; the
        // screen must hand over to the receipt without a tap.
        run.backend.serviceRequests().startService(id);
        run.backend.serviceRequests().finish(id, 30);
        run.runUntilScreen(RequestDetailsActivity.class);
        run.runUntil("the request's title", () -> run.shows("Request #" + id));
    }
}
