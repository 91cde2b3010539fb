/*
 * Robolectric test of the vehicles dialog the home screen shows at launch, for a user with one
 * active membership. The vehicles() helper finds the dialog while it shows, and servicesCalls
 * counts the backend's services requests made with or without a given membership id. The test
 * picks the vehicle and expects one services call for its membership. It reopens the dialog,
 * deletes the vehicle after confirming, then goes on without one and expects a services call with
 * no membership.
 */
package com.selrino.home.membership.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.home.DeviceGeocoderShadow;
import com.selrino.home.HomeActivity;
import com.selrino.home.HomeRun;
import com.selrino.home.membership.MembershipsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The vehicles dialog the home screen opens at the start: the vehicle chosen there sends its
 * membership with the services asked for; a vehicle is deleted on the backend; going on without a
 * membership asks for the services without one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class VehicleListDialogTest {

    private HomeRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    /** The vehicles dialog, while it shows. */
    private static VehicleListDialog vehicles() {
        // Returns the first shown dialog that is a VehicleListDialog and still showing, or null
        // once it has closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof VehicleListDialog && dialog.isShowing()) return (VehicleListDialog) dialog;
        return null;
    }

    /** The services asked for with this membership, or with none when it is null. */
    private long servicesCalls(String policy) {
        // With a membership, the "&" after the id keeps one id from matching the start of a longer
        // one; with null, any services request lacking policy_id counts.
        return run.backend.server().log().stream().filter(l -> l.startsWith("GET /api/v2/user/services?")
                && (policy == null ? !l.contains("policy_id") : l.contains("policy_id=" + policy + "&"))).count();
    }

    @Test
    public void choosesDeletesAndGoesOnWithoutAVehicle() throws Exception {
        run = new HomeRun().loggedIn(MembershipsKt.MOBILE);
        String membership = MembershipsKt.activeMembership(run, "JTDKB20U093123456");
        run.launch();
        run.runUntilScreen(HomeActivity.class);
        run.runUntil("the vehicles", () -> vehicles() != null);
        RecyclerView list = vehicles().findViewById(R.id.rcvVehicles);
        run.runUntil("the vehicle", () -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        run.idle();
        // Picking a vehicle closes the dialog.
        assertNull(vehicles());
        // The membership's id is sent as policy_id when the services are asked for; exactly one
        // such request is expected.
        run.runUntil("the services of the membership", () -> servicesCalls(membership) == 1);
        assertEquals("Change the vehicle", run.text(R.id.txt_vehicle_body));

        run.tap(R.id.rl_vehicle_indicator);
        assertNotNull(vehicles());
        list.getChildAt(0).findViewById(R.id.imgRemove).performClick();
        run.runUntil("the confirmation", () -> run.shows("Do you want to delete this vehicle?"));
        run.tapText("OK");
        // The delete request is addressed by the membership's id.
        run.runUntil("the vehicle deleted", () -> run.backend.server().log().contains("DELETE /api/v1/vehicles/" + membership));
        run.runUntil("the empty list", () -> list.getAdapter().getItemCount() == 0);

        // Services may already have been asked for without a membership, so only the increase
        // after the tap is checked.
        long before = servicesCalls(null);
        vehicles().findViewById(R.id.tvOnDemand).performClick();
        run.runUntil("the services without a membership", () -> servicesCalls(null) == before + 1);
        // Going on without a vehicle makes no further request with the deleted membership.
        assertEquals(1, servicesCalls(membership));
    }
}
