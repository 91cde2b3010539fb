package com.selrino.utility;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Fetches and activates the remote configuration at start, at most once an hour.
 */
public class RemoteConfigManager {

    private static final long MINIMUM_FETCH_INTERVAL_SECONDS = 3600;

    /**
     * Does nothing when Firebase is not set up in this process, as without its project settings
     * there is nothing to fetch from.
     */
    public static void init(Context context) {
        if (FirebaseApp.getApps(context).isEmpty())
            return;
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(MINIMUM_FETCH_INTERVAL_SECONDS)
                .build());
        remoteConfig.fetchAndActivate();
    }
}
