package com.selrino;

import android.app.Application;
import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;
import com.selrino.notifications.DeviceNotificationHelper;
import com.selrino.utility.PreferenceUtility;
import com.what3words.javasdk.What3WordsEngine;
import com.zoho.salesiqembed.ZohoSalesIQ;

/**
 * The application: keeps the process-wide instance that code without a context of its own uses,
 * starts error reporting, Firebase and push notifications, and holds the what3words engine used for
 * offline addresses.
 */
public class NorbedorApplication extends Application {

    private static final String BUGSNAG_API_KEY = "0123456789abcdef0123456789abcdef";
    // The app's id on the push service; the code names none, so this one is a placeholder.
    private static final String ONESIGNAL_APP_ID = "0c7e3a52-6b1d-4f0e-9a38-2d5f41b8c6e9";

    private static NorbedorApplication sInstance;
    private static What3WordsEngine sW3WEngine;

    /**
     * The running application; null only before onCreate.
     */
    public static NorbedorApplication getInstance() {
        return sInstance;
    }

    /**
     * The application context, for strings and services outside any screen.
     */
    public static Context getContext() {
        return sInstance;
    }

    /**
     * The what3words engine, or null before the application has started.
     */
    public static What3WordsEngine getW3WEngine() {
        return sW3WEngine;
    }

    private boolean isProductionEnvironment() {
        return "PRODUCTION".equals(PreferenceUtility.getEnvironment(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Firebase (push token, remote config) from the project settings in the
        // resources; a no-op where Firebase's own start-up provider already ran.
        FirebaseApp.initializeApp(this);
        // Errors and sessions are reported only while the app uses the production servers.
        Configuration bugsnagConfig = new Configuration(BUGSNAG_API_KEY);
        bugsnagConfig.addOnError(event -> isProductionEnvironment());
        bugsnagConfig.addOnSession(session -> isProductionEnvironment());
        Bugsnag.start(this, bugsnagConfig);
        // Push notifications: the push service registers this device and reports it subscribed.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        sW3WEngine = new What3WordsEngine();
        // The notification channels the app's notifications are posted on.
        new DeviceNotificationHelper(this);
        // The support chat, with the server and keys it has stored (none until they are set).
        ZohoSalesIQ.init(this, "", "", "");
    }
}
