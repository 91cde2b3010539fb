/*
 * Checks the request history list, seeded with twelve requests: one between-city request, then
 * eleven finished ones. The first page shows ten, and scrolling near its end loads the rest. The
 * test then opens the oldest and newest entries by adapter position, since the newest is first,
 * and checks which screen each opens.
 */
package com.selrino.requests.userrequests;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.home.HomeRun;
import com.selrino.requests.betweencity.details.BetweenCityDetailsActivity;
import com.selrino.requests.details.RequestDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request history: a page at a time as the list is scrolled; a completed request opens its
 * details, a between-city request its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRequestsTest {

    private HomeRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void pagesThroughTheHistoryAndOpensARequest() throws Exception {
        run = new HomeRun().loggedIn("501234567");
        // Made first, so it is the oldest; with ten per page it lands at position 11 on the second
        // page.
        int betweenCities = run.requestMadeEarlier(4, 41, 21.4858, 39.1925);
        int completed = 0;
        for (int i = 0; i < 11; i++) {
            completed = run.requestMadeEarlier(1, 11, 0, 0);
            run.backend.serviceRequests().acceptProvider(completed, "Saad", "966500000001", 24.72, 46.68);
            run.backend.serviceRequests().finish(completed, 0);
        }
        run.open(UserRequestsActivity.class, null);
        RecyclerView list = run.screen().findViewById(R.id.rcv_requests);
        run.runUntil("the first page", () -> list.getAdapter().getItemCount() == 10);

        list.scrollToPosition(9);
        // Scrolling past the tenth item loads the next page: 10 plus the 2 left gives 12 items and
        // exactly one page-2 request in the log.
        list.scrollBy(0, 200);
        run.runUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals(1, run.backend.server().log().stream().filter(l -> l.equals("GET /api/v2/user/service-requests?page=2")).count());

        // the oldest, on the second page, is the between-city request
        run.runUntil("the oldest request shown", () -> {
            // Scrolling is repeated inside the wait because a view holder exists only once its row
            // has been laid out.
            list.scrollToPosition(11);
            return list.findViewHolderForAdapterPosition(11) != null;
        });
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        run.runUntilScreen(BetweenCityDetailsActivity.class);
        run.screen().finish();
        run.runUntilScreen(UserRequestsActivity.class);

        run.runUntil("the newest request shown", () -> {
            list.scrollToPosition(0);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RequestDetailsActivity details = run.runUntilScreen(RequestDetailsActivity.class);
        assertEquals(completed, details.getIntent().getIntExtra("KEY_OBJECT_ID", 0));
        // Ids are consecutive here: the between-city id plus eleven is the last finished request,
        // the newest, at position 0.
        assertEquals(betweenCities + 11, completed);
    }
}
