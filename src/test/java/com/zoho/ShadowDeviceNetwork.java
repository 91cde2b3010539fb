package com.zoho;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import stubs.webrtc.WebRtcStandIn;

/**
 * The device's network (WebRtcStandIn's) as Android tells it to the network callbacks apps
 * register: as on a device, a default network callback hears at once that there is a network
 * when the device has one, and every callback hears the network go and come back.
 */
@Implements(ConnectivityManager.class)
public class ShadowDeviceNetwork extends ShadowConnectivityManager {

    @Implementation
    @Override
    protected void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback callback, Handler handler) {
        super.registerDefaultNetworkCallback(callback, handler);
        if (WebRtcStandIn.isNetworkUp()) callback.onAvailable(network());
    }

    /**
     * Takes the device's network down or brings it back, for WebRTC and for the callbacks. A test
     * that needs the client to know of the loss before its connections fail, as on a device, where
     * they fail seconds later, calls announce(false), waits, then WebRtcStandIn.setNetwork(false).
     */
    public static void setNetwork(boolean up) {
        WebRtcStandIn.setNetwork(up);
        announce(up);
    }

    /** Android tells the apps' network callbacks that the network went or came back. */
    public static void announce(boolean up) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowDeviceNetwork shadow = Shadow.extract(connectivity);
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            if (up) callback.onAvailable(shadow.network());
            else callback.onLost(shadow.network());
        }
    }

    private Network network() {
        Network active = getActiveNetwork();
        return active != null ? active : ShadowNetwork.newInstance(1);
    }
}
