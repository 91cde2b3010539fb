package com.selrino;

import android.app.Application;
import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.what3words.javasdk.What3WordsEngine;

/**
 * The application: keeps the process-wide instance that code without a context of its own uses,
 * starts error reporting and holds the what3words engine used for offline addresses.
 */
public class NorbedorApplication extends Application {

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

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Reads the API key and release stages from the manifest's meta-data.
        Bugsnag.start(this);
        sW3WEngine = new What3WordsEngine();
    }
}
