/*
 * Tracks, from the activity lifecycle calls it receives, how many activities are started and which
 * one is in front, plus the one in front before it. Start and stop move a counter that
 * isAppInForeground reads. Resume and destroy move the current and previous slots. Both slots hold
 * weak references, so their getters return null once the activity is collected.
 */
package com.zoho.livechat.android.modules.common.ui.lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Which of the app's activities are started, which is in front and which was in front before it.
 */
class SalesIQActivitiesManager private constructor() {

    private var startedActivities = 0
    private var currentActivity: WeakReference<Activity>? = null
    private var previous: WeakReference<Activity>? = null

    val previousActivity: Activity? get() = previous?.get()

    fun getCurrentActivity(): Activity? = currentActivity?.get()

    fun onActivityCreated(activity: Activity) = Unit

    fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    fun onActivityResumed(activity: Activity) {
        val current = currentActivity?.get()
        // Resuming the same activity again leaves the previous slot unchanged.
        if (current != null && current !== activity) previous = WeakReference(current)
        currentActivity = WeakReference(activity)
    }

    fun onActivityPaused(activity: Activity) = Unit

    fun onActivityStopped(activity: Activity) {
        // Never drops below zero, even if a stop arrives without a matching start.
        if (startedActivities > 0) startedActivities--
    }

    fun onActivityDestroyed(activity: Activity) {
        // Example: A resumes, then B; B is destroyed, so A becomes current and the previous slot
        // empties.
        if (currentActivity?.get() === activity) currentActivity = previous.also { previous = null }
        if (previous?.get() === activity) previous = null
    }

    companion object {
        private val instance = SalesIQActivitiesManager()

        @JvmStatic
        fun getInstance(): SalesIQActivitiesManager = instance

        @JvmStatic
        fun isAppInForeground(): Boolean = instance.startedActivities > 0
    }
}
