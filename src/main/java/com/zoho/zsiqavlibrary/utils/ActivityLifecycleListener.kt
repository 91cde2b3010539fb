/*
 * Watches every activity in the app and drives a floating call window for each one. Each lifecycle
 * callback goes through checkAndHandlePip, and pipHandler then shows, hides or drops the window
 * kept in the shared activityHashMap. The last paused activity is recorded, so showPip can show
 * its window again later.
 */
package com.zoho.zsiqavlibrary.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqavlibrary.ktx.canDrawOverlays
import com.zoho.zsiqavlibrary.ktx.isSdkVersionAboveM
import com.zoho.zsiqavlibrary.ui.CallActivity
import com.zoho.zsiqavlibrary.ui.component.pip.ZSIQFloatingWindow
import com.zoho.zsiqcore.av.contracts.ZSIQAVInitializer
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "ZSIQAVApplication"

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks, PipInterface {
    /**
     * Storing this instance in CallActivity.showPip lets code that holds that field call showPip
     * on this listener.
     */
    init {
        CallActivity.showPip = this
    }

    private fun checkAndCreateFloatingWindow(activity: Activity) {
        if (activityHashMap[activity] == null)
            activityHashMap[activity] = ZSIQFloatingWindow(activity)
    }

    internal fun checkAndHandlePip(activity: Activity, activityLifeCycle: ActivityLifeCycle) {
        // Passes only for activities that are not the call screen, when isSdkVersionAboveM is true
        // and the activity cannot draw overlays.
        if (!ZSIQAVInitializer.isCallScreen(activity) && isSdkVersionAboveM() && (!isSdkVersionAboveM() || !activity.canDrawOverlays())) {
            activity.pipHandler(activityLifeCycle)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        checkAndHandlePip(activity, ActivityLifeCycle.STARTED)

    }

    override fun onActivityDestroyed(activity: Activity) {
        checkAndHandlePip(activity, ActivityLifeCycle.DESTROYED)
    }

    override fun onActivityPaused(activity: Activity) {
        // Held weakly, so showPip can reach the last paused activity without keeping it alive.
        ActivityLifecycleListener.activity = WeakReference(activity)
        scope.launch {
            // The window is hidden 100 ms after the pause, and the code switches to
            // Dispatchers.Main before it touches the window.
            delay(100)
            withContext(Dispatchers.Main) {
                checkAndHandlePip(activity, ActivityLifeCycle.STOPPED)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        checkAndHandlePip(activity, ActivityLifeCycle.RESUMED)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        checkAndHandlePip(activity, ActivityLifeCycle.STARTED)
    }

    override fun onActivityStopped(activity: Activity) {


    }

    // Uses the last paused activity, not the one passed in
    override fun showPip(activity: Activity) {
        // Runs the resume path again, which creates the window if needed and shows it; does
        // nothing if the reference was never set or has been cleared.
        ActivityLifecycleListener.activity?.get()?.run {
            checkAndHandlePip(this, ActivityLifeCycle.RESUMED)
        }
    }

    companion object {
        /**
         * Holds one window per activity, with the activity as a weakly held key; DESTROYED also
         * removes the entry explicitly.
         */
        val activityHashMap = WeakHashMap<Activity, ZSIQFloatingWindow>()
        var activity: WeakReference<Activity>? = null
    }


}

/**
 * STARTED does nothing; RESUMED creates the window if missing and shows it; STOPPED hides it only
 * if it exists; DESTROYED removes it, so a later resume builds a new one.
 */
fun Activity.pipHandler(activityLifeCycle: ActivityLifeCycle) {
    when (activityLifeCycle) {
        ActivityLifeCycle.STARTED -> {}
        ActivityLifeCycle.RESUMED -> {
            val activityHashMap = ActivityLifecycleListener.activityHashMap
            if (activityHashMap[this] == null) {
                activityHashMap[this] = ZSIQFloatingWindow(this)
            }
            ActivityLifecycleListener.activityHashMap[this]?.showApplicationPIP()
        }
        ActivityLifeCycle.STOPPED -> {
            ActivityLifecycleListener.activityHashMap[this]?.hideApplicationPIP()
        }
        ActivityLifeCycle.DESTROYED -> {
            ActivityLifecycleListener.activityHashMap.remove(this)
        }
    }
}
