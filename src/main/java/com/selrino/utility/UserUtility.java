package com.selrino.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;
import com.selrino.NorbedorApplication;
import com.selrino.data.models.usermanagment.User;
import com.selrino.data.models.usermanagment.UserDeviceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as stored on the device: the user JSON, the legacy token and id, the token
 * of the new API and the Ably token JSON. All of it lives in one preference file, so logging out
 * clears it at once.
 */
public class UserUtility {

    private static final String KEY_USER_PREF_NAME = "KEY_USER_PREF_NAME";

    private static Context getContext() {
        return NorbedorApplication.getInstance();
    }

    private static String getString(String key) {
        return PreferenceUtility.getStringPreference(getContext(), key, KEY_USER_PREF_NAME);
    }

    private static void saveString(String key, String value) {
        PreferenceUtility.saveStringPreferencesOneValue(getContext(), key, value, KEY_USER_PREF_NAME);
    }

    /**
     * A user counts as logged in once a legacy token is stored.
     */
    public static boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static void saveUserJsonObject(String userJson) {
        saveString(Constants.KEY_USER_JSON_PREF, userJson);
    }

    /**
     * The stored user, or null before login.
     */
    public static User getUser() {
        return PreferenceUtility.getJsonObject(getContext(), Constants.KEY_USER_JSON_PREF, KEY_USER_PREF_NAME, User.class);
    }

    public static void saveUserTokenAndId(String token, int id) {
        saveString(Constants.KEY_USER_TOKEN, token);
        saveString(Constants.KEY_USER_ID, String.valueOf(id));
    }

    /**
     * The legacy token, "" when none is stored.
     */
    public static String getToken() {
        return getString(Constants.KEY_USER_TOKEN);
    }

    public static void saveNewToken(String token) {
        saveString(Constants.KEY_USER_TOKEN_NEW, token);
    }

    /**
     * The bearer token of the new API, "" when none is stored.
     */
    public static String getNewToken() {
        return getString(Constants.KEY_USER_TOKEN_NEW);
    }

    public static void saveAblyToken(String tokenJson) {
        saveString(Constants.KEY_ABLY_TOKEN_NEW, tokenJson);
    }

    public static String getAblyToken() {
        return getString(Constants.KEY_ABLY_TOKEN_NEW);
    }

    public static void clearUserData() {
        getContext().getSharedPreferences(KEY_USER_PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Describes this device for POST user/device: platform, model, versions, environment, the
     * permissions granted so far and the push subscription id (empty until push is subscribed).
     */
    public static UserDeviceRequest buildUserDeviceObject() {
        Context context = getContext();
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            permissions.add("location");
        if (NotificationManagerCompat.from(context).areNotificationsEnabled())
            permissions.add("notifications");

        OSDeviceState deviceState = OneSignal.getDeviceState();
        String pushToken = deviceState == null || deviceState.getUserId() == null ? "" : deviceState.getUserId();
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        return new UserDeviceRequest("android", Build.MODEL, Build.VERSION.RELEASE, appVersion,
                PreferenceUtility.getEnvironment(context), Constants.USER, "google_store",
                permissions, pushToken, true);
    }
}
