package com.selrino.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.selrino.R;
import com.selrino.home.DeviceGeocoderShadow;
import com.selrino.home.HomeActivity;
import com.selrino.home.HomeRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.maps.MapRendererStandIn;

/**
 * The home map: the pin starts on the device's location with its address and the services there;
 * moving the pin far enough loads the services again, and the location button brings it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoderShadow.class)
public class HomeMapTest {

    private HomeRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    private long servicesCalls() {
        return run.backend.server().log().stream().filter(l -> l.startsWith("GET /api/v2/user/services")).count();
    }

    @Test
    public void pinShowsItsAddressAndServicesFollowTheMap() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        run.runUntilScreen(HomeActivity.class);
        run.runUntil("the pin's address", () -> run.text(R.id.txt_address).equals("King Fahd Road, Riyadh"));
        run.runUntil("the services of the pin", () -> run.shows("Towing") && run.shows("Battery"));
        MapRendererStandIn.MapState map = MapRendererStandIn.maps.get(MapRendererStandIn.maps.size() - 1);
        assertEquals(24.7136, map.camera.target.latitude, 1e-6);

        // about 2 km: the same services still serve the pin
        long before = servicesCalls();
        map.drag(24.6960, 46.6800);
        run.runUntil("the dragged pin's address", () -> run.text(R.id.txt_address).equals("Olaya Street, Riyadh"));
        assertEquals(before, servicesCalls());

        // about 8 km on: the services are asked for again, for the pin
        map.drag(24.7700, 46.6500);
        run.runUntil("the services of the moved pin", () -> servicesCalls() == before + 1);
        run.runUntil("the moved pin's address", () -> run.text(R.id.txt_address).equals("Northern Ring Road, Riyadh"));
        assertEquals(1, run.backend.server().log().stream().filter(l -> l.startsWith("GET /api/v2/user/services?lat=24.77&lng=46.65")).count());

        // the location button brings the pin back to the device
        run.tap(R.id.fb_my_location_btn);
        run.runUntil("the pin back on the device", () -> run.text(R.id.txt_address).equals("King Fahd Road, Riyadh"));
        assertEquals(24.7136, map.camera.target.latitude, 1e-6);
    }

    @Test
    public void bluetoothIsOfferedOnceTheAppMayConnectToIt() throws Exception {
        run = new HomeRun().loggedIn("501234567").launch();
        HomeActivity home = run.runUntilScreen(HomeActivity.class);
        run.pause();
        // the device's Bluetooth is off, and the user has not yet let the app connect to it
        assertTrue(run.outside.stream().noneMatch(i -> BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction())));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.BLUETOOTH_CONNECT));
        shadowOf(run.app).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        run.outsideIntent("the enable-Bluetooth prompt", i -> BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction()));
    }
}
