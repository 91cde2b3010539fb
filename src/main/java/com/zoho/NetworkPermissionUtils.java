/*
 * Reports whether the application context from AppEnvironmentManager lacks the
 * ACCESS_NETWORK_STATE permission.
 */
package com.zoho;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager;

public abstract class NetworkPermissionUtils {
    public static boolean isNetworkStatePermissionDenied() {
        Context context = AppEnvironmentManager.INSTANCE.getApplicationContext();
        // -1 is PackageManager.PERMISSION_DENIED, so a granted permission gives false.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == -1;
    }
}
