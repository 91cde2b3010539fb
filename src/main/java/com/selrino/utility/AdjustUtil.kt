/*
 * Starts the Adjust SDK, forwards activity resume and pause to it, and reports AdjustEventType
 * actions as Adjust events. initAdjust builds the config and, when given the Application,
 * registers the callbacks. The logEvent overloads turn a constant's token into a tracked event,
 * optionally with string pairs attached as partner parameters.
 */
package com.selrino.utility

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

object AdjustUtil {
    @JvmStatic
    fun initAdjust(context: Context) {
        // The stored environment is read, but Adjust always runs in sandbox mode
        PreferenceUtility.getEnvironment(context)
        val config = AdjustConfig(context, "ADJUST_APP_TOKEN", "sandbox")
        Adjust.initSdk(config)
        // Callbacks are registered only when the passed context is the Application itself, so an
        // Activity context starts the SDK but never forwards resume or pause.
        val application = context as? Application
        application?.registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
    }

    class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @JvmStatic
    fun logEvent(eventType: AdjustEventType) {
        val adjustEvent = AdjustEvent(eventType.type)
        Adjust.trackEvent(adjustEvent)
    }

    @JvmStatic
    fun logEvent(eventType: AdjustEventType, extras: HashMap<String, String>?) {
        val adjustEvent = AdjustEvent(eventType.type)
        // Null extras, or entries with a null key or value, are skipped, and the event is still
        // tracked without those parameters.
        if (extras != null) {
            for (extraName in extras.keys) {
                if (extraName != null && extras[extraName] != null) adjustEvent.addPartnerParameter(
                    extraName,
                    extras[extraName]
                )
            }
        }
        Adjust.trackEvent(adjustEvent)
    }
}
