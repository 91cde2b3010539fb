/*
 * Drives the home screen end to end under Robolectric, with the device geocoder shadowed, to book
 * a towing trip between two cities and then cancel it. A HomeRun created in the test and stopped
 * in tearDown does the taps and waits, and exposes the stubbed backend whose request log and
 * stored requests the assertions read. chooseCity handles each city field and returns only once
 * the home screen is back, so the next step can start. lastMap reads the newest map state from the
 * map stub's list, which the drop-off step moves by dragging.
 */
package com.selrino.requests.betweencity;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selrino.R;
import com.selrino.home.DeviceGeocoderShadow;
import com.selrino.home.HomeActivity;
import com.selrino.home.HomeRun;
import com.selrino.home.request.destination.DestinationLocationActivity;
import com.selrino.home.request.places.PlacesActivity;
import com.selrino.requests.betweencity.details.BetweenCityDetailsActivity;
import com.selrino.requests.betweencity.search.CitySearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.maps.MapRendererStandIn;

/**
 * A scheduled trip between cities from the home sheet: the cities from the city search, the
 * pick-up point from the place search, the drop-off point picked on the map; the request then
 * waits for its details behind the status chip, whose screen cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class BetweenCityRequestTest {

    private HomeRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    /**
     * Opens the city search from the given field, waits for the list's first load, and filters
     * with the query without submitting it (the false argument). It then taps the matching city
     * and waits for the home screen, which the next field's tap relies on.
     */
    private void chooseCity(int field, String query, String city) throws Exception {
        run.tap(field);
        run.runUntilScreen(CitySearchActivity.class);
        // the first pages of the list come in before the search
        RecyclerView list = run.screen().findViewById(R.id.rcvCities);
        // Typing is held back until exactly seven entries have loaded; with any other count this
        // condition is never met.
        run.runUntil("the cities", () -> list.getAdapter().getItemCount() == 7);
        ((SearchView) run.screen().findViewById(R.id.svCities)).setQuery(query, false);
        run.runUntil("the city " + city, () -> run.shows(city));
        run.tapText(city);
        run.runUntilScreen(HomeActivity.class);
    }

    @Test
    public void schedulesATripAndCancelsItFromTheStatusChip() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        run.runUntilScreen(HomeActivity.class);
        run.runUntil("the services", () -> run.shows("Between cities"));
        run.pause();
        run.tapText("Between cities");
        run.runUntil("the trips", () -> run.shows("Towing between cities"));
        run.tapText("Towing between cities");
        run.runUntil("the form", () -> run.screen().findViewById(R.id.txt_pick_up_city).isShown());

        // Both cities are set, pick-up first, before the quote is checked; the quote request then
        // carries city ids 1 and 2.
        chooseCity(R.id.txt_pick_up_city, "Ri", "Riyadh");
        chooseCity(R.id.txt_dropoff_city, "Je", "Jeddah");
        // both cities give the trip's quote
        run.runUntil("the quote", () -> run.text(R.id.txt_tow_price).startsWith("3260.60"));
        // Counting the exact log line, instead of checking for any match, makes a repeated quote
        // request for the same pair fail the test.
        assertEquals(1, run.backend.server().log().stream().filter(l -> l.equals("GET /api/v1/between_cities/quote?service_id=4&pick_up_city_id=1&drop_off_city_id=2")).count());

        // the pick-up point: found by name
        run.tap(R.id.txt_select_pick_up_address);
        run.runUntilScreen(DestinationLocationActivity.class);
        run.tap(R.id.tvSearchPlaces);
        run.runUntilScreen(PlacesActivity.class);
        ((SearchView) run.screen().findViewById(R.id.sv_places)).setQuery("Kingdom", false);
        run.runUntil("the place", () -> run.shows("Kingdom Centre, King Fahd Road, Riyadh"));
        run.tapText("Kingdom Centre, King Fahd Road, Riyadh");
        run.runUntilScreen(DestinationLocationActivity.class);
        // Waiting on the address label before saving means the chosen place has reached the map
        // screen before the point is stored.
        run.runUntil("the map on the place", () -> run.text(R.id.txt_address).equals("King Fahd Road, Riyadh"));
        run.tap(R.id.btnDestinationSave);
        run.runUntilScreen(HomeActivity.class);

        // the drop-off point: the map opens on the city, and the pin is moved to the street
        run.tap(R.id.txt_select_dropoff_address);
        run.runUntilScreen(DestinationLocationActivity.class);
        // The camera latitude must be within 1e-4 of 21.4858 before the pin is dragged, so the
        // drag starts from the drop-off city.
        run.runUntil("the map on the city", () -> Math.abs(lastMap().camera.target.latitude - 21.4858) < 1e-4);
        // Dragging the newest map to 21.5450, 39.1600 sets the drop-off point; the same latitude
        // is later asserted as drop_off_lat.
        lastMap().drag(21.5450, 39.1600);
        run.runUntil("the street", () -> run.text(R.id.txt_address).equals("Tahlia Street, Jeddah"));
        run.tap(R.id.btnDestinationSave);
        run.runUntilScreen(HomeActivity.class);
        // the user reads the form while the home screen hears back about a current request
        run.pause();

        run.tap(R.id.rb_cash);
        run.tap(R.id.btn_submit_request);
        run.runUntil("the request sent", () -> run.shows("Your request has been sent."));
        // The id comes from the backend and is reused to check the details screen's number and the
        // status after cancelling.
        int id = run.backend.serviceRequests().latestRequestId(run.user("501234567"));
        JsonObject request = run.backend.serviceRequests().request(id);
        assertEquals("pending", request.get("status").getAsString());
        // Pick-up is checked at 24.7114 within 1e-6, while the stored pick_up_location text
        // differs from the address the map screen showed.
        assertEquals(24.7114, request.get("pick_up_lat").getAsDouble(), 1e-6);
        assertEquals(21.5450, request.get("drop_off_lat").getAsDouble(), 1e-6);
        assertEquals("Near Riyadh", request.get("pick_up_location").getAsString());

        run.tapText("OK");
        run.runUntil("the status chip", () -> run.screen().findViewById(R.id.rl_status).isShown());
        // The chip is awaited only after the confirmation's OK; tapping it opens the between-city
        // details for this pending request.
        run.tap(R.id.rl_status);
        run.runUntilScreen(BetweenCityDetailsActivity.class);
        run.runUntil("the request's number", () -> run.shows("Request number: " + id));
        // Cancelling takes a reason, the cancel button and a yes, in that order, before the app
        // returns home.
        run.tap(R.id.btnCancelRequest);
        run.tapText("I chose the wrong service");
        run.tapText("Cancel the request");
        run.tapText("Yes");
        run.runUntilScreen(HomeActivity.class);
        assertEquals("cancelled_by_user", run.backend.serviceRequests().request(id).get("status").getAsString());
    }

    /**
     * Assumes at least one map was created: on an empty list the index is -1 and get throws.
     */
    private static MapRendererStandIn.MapState lastMap() {
        return MapRendererStandIn.maps.get(MapRendererStandIn.maps.size() - 1);
    }
}
