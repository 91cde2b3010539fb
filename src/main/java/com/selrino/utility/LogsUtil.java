/*
 * Sends analytics events to Adjust through AdjustUtil, to Facebook and to TikTok, and reports
 * backend errors to Bugsnag and Crashlytics.
 */
package com.selrino.utility;

import android.os.Bundle;

import com.bugsnag.android.Bugsnag;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.selrino.NorbedorApplication;
import com.selrino.data.models.NorbedorError;
import com.tiktok.TikTokBusinessSdk;

import java.util.HashMap;

import org.json.JSONObject;

public class LogsUtil {

    public static void printErrorLog(String tag, String message) {
    }

    public static void printDebugLog(String tag, String message) {
    }

    public static void notifyBugsnag(NorbedorError error) {
        // Codes 903, 408 and 401 are not reported. Any other code goes to both Bugsnag and
        // Crashlytics, with the whole error turned into JSON by Gson inside the message.
        if (error.getCode() != 903 &&
                error.getCode() != 408 &&
                error.getCode() != 401) {
            Bugsnag.notify(new RuntimeException("Warning!! Error happens when calling the backend sever. Error info is: " + new Gson().toJson(error)));
            FirebaseCrashlytics.getInstance()
                    .recordException(new RuntimeException("Warning!! Error happens when calling the backend sever. Error info is: " + new Gson().toJson(error)));
        }
    }

    public static void logEvent(AdjustEventType eventType, HashMap<String, String> params) {
        AdjustUtil.logEvent(eventType, params);
        // Adjust is called before the try block. An exception from Facebook or TikTok is printed
        // and does not undo the Adjust event, while one from AdjustUtil reaches the caller.
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(NorbedorApplication.getInstance());
            Bundle bundle = new Bundle();
            for (HashMap.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            logger.logEvent(eventType.name(), bundle); // Facebook
            // With no params TikTok gets only the event name. Otherwise the same pairs are copied
            // into a JSONObject, whose put can throw a JSONException, which is caught below.
            if(params.isEmpty()) {
                TikTokBusinessSdk.trackEvent(eventType.name()); // TikTok

            } else {
                JSONObject jsonObject = new JSONObject();
                for (HashMap.Entry<String, String> entry : params.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                TikTokBusinessSdk.trackEvent(eventType.name(), jsonObject); // TikTok
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void logEvent(AdjustEventType eventType) {
        AdjustUtil.logEvent(eventType);
        try {
            AppEventsLogger.newLogger(NorbedorApplication.getInstance()).logEvent(eventType.name()); // Facebook
            TikTokBusinessSdk.trackEvent(eventType.name()); // TikTok
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
