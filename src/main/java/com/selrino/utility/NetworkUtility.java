/*
 * Reports whether the active network, as seen by the application-wide context, is currently
 * connected. It needs the application instance to exist.
 */
package com.selrino.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrino.NorbedorApplication;

/**
 * Connectivity check against the application context.
 */
public class NetworkUtility {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) NorbedorApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (connectivityManager == null)
            return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case also
        // gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
