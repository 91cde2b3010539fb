/*
 * Follows the application's activity lifecycle. Every callback but state saving is passed on to
 * SalesIQActivitiesManager, and the last resumed activity is kept by weak reference. Resume and
 * stop post DispatchRunnable tasks to the main looper. While SystemUtil.istakescreenshot is set, a
 * floating button can be added to an activity's decor view. Tapping it draws the screen to a JPEG,
 * stores the file in SystemUtil.screenurl, removes every button and brings ChatActivity forward.
 * start creates the instance and registers it; the companion's static functions let other code
 * reach it.
 */
package com.zoho.livechat.android.operation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zoho.livechat.android.R
import com.zoho.livechat.android.constants.SystemUtil
import com.zoho.livechat.android.modules.common.ui.LauncherUtil
import com.zoho.livechat.android.modules.common.ui.lifecycle.SalesIQActivitiesManager
import com.zoho.livechat.android.modules.messages.ui.MessagesUtil
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.ImageUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.dpToPx
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/**
 * Follows the app's activities for the SDK: which one is in front, the launcher bubble on each,
 * and the screenshot button shown while the visitor picks a screen to share.
 */
class LanlaNixApplicationManager private constructor(val application: Application) : Application.ActivityLifecycleCallbacks {

    /**
     * Main-looper handler: posted tasks run on the UI thread after the current lifecycle callback
     * has returned.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Weak, so this reference does not keep a finished activity alive.
     */
    private var currentActivity: WeakReference<Activity>? = null

    /**
     * One screenshot button per activity, keyed by the activity's identity hash code; the button
     * views are held weakly.
     */
    private val screenshotWindows = mutableMapOf<Int, WeakReference<View>>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        SalesIQActivitiesManager.getInstance().onActivityCreated(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        SalesIQActivitiesManager.getInstance().onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        SalesIQActivitiesManager.getInstance().onActivityResumed(activity)
        // Both tasks are posted rather than run inline, so they run only after this resume
        // callback has finished.
        handler.post(DispatchRunnable(activity, 0))
        handler.post(DispatchRunnable(activity, 1))
    }

    override fun onActivityPaused(activity: Activity) {
        SalesIQActivitiesManager.getInstance().onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        SalesIQActivitiesManager.getInstance().onActivityStopped(activity)
        // The stop task is given the manager itself, not the activity.
        handler.post(DispatchRunnable(this, 2))
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        SalesIQActivitiesManager.getInstance().onActivityDestroyed(activity)
        screenshotWindows.remove(System.identityHashCode(activity))
        // Cleared only when the destroyed activity is the current one, so a late destroy of an
        // older screen keeps the newer current activity.
        if (currentActivity?.get() === activity) currentActivity = null
    }

    private fun addScreenshotWindow(activity: Activity) {
        val key = System.identityHashCode(activity)
        // An entry whose button still exists blocks a second button; an entry whose view was
        // collected is replaced.
        if (screenshotWindows[key]?.get() != null) return
        // An activity without a window, or whose decor view is not a ViewGroup, gets no button.
        val decorView = activity.window?.decorView as? ViewGroup ?: return
        val button = FloatingActionButton(activity).apply {
            id = R.id.siq_screenshot_button
            setImageResource(R.drawable.lanlanix_vector_screenshot)
            contentDescription = activity.getString(R.string.livechat_messages_option_takescreenshot)
            setOnClickListener { captureScreenshot(activity, this) }
        }
        // The button sits in the bottom-start corner, 24 dp from each edge.
        val margin = 24.dpToPx()
        decorView.addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START).apply {
            setMargins(margin, margin, margin, margin)
        })
        screenshotWindows[key] = WeakReference(button)
    }

    /**
     * Draws the screen without the button into a file, then goes back to the chat that asked for
     * it, which shares the picture.
     */
    private fun captureScreenshot(activity: Activity, button: View) {
        try {
            val decorView = activity.window.decorView
            // Hidden before drawing so the button does not appear in the picture.
            button.visibility = View.GONE
            // Before layout the decor view can measure 0, so the display size is used instead.
            val width = decorView.width.takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
            val height = decorView.height.takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            decorView.draw(Canvas(bitmap))
            val file = File(ImageUtils.fileCache.screenshotsDirectory, "screenshot_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            SystemUtil.screenurl = file
            removeScreenshotWindows()
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing ChatActivity in the task to the
            // front instead of starting another; chid names the chat that asked for the
            // screenshot.
            val intent = Intent(activity, ChatActivity::class.java).apply {
                putExtra("chid", MessagesUtil.getScreenShotRequestedChatId())
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    private fun removeScreenshotWindows() {
        screenshotWindows.values.forEach { reference ->
            reference.get()?.let { view -> (view.parent as? ViewGroup)?.removeView(view) }
        }
        // Cleared after the removals, which also drops entries whose views were already collected.
        screenshotWindows.clear()
    }

    companion object {
        @Volatile
        private var instance: LanlaNixApplicationManager? = null

        @JvmStatic
        fun getInstance(): LanlaNixApplicationManager? = instance

        /**
         * Starts following the application's activities; later calls do nothing.
         */
        @JvmStatic
        @Synchronized
        fun start(application: Application): LanlaNixApplicationManager {
            // The same application object gets the existing manager; a different one gets a new
            // manager registered on it. @Synchronized keeps two concurrent first calls from
            // registering twice.
            instance?.takeIf { it.application === application }?.let { return it }
            return LanlaNixApplicationManager(application).also {
                instance = it
                application.registerActivityLifecycleCallbacks(it)
            }
        }

        @JvmStatic
        fun getCurrentActivity(): Activity? = instance?.currentActivity?.get()

        /**
         * Shows the screenshot button on the given activity while a screenshot is requested.
         */
        @JvmStatic
        fun showScreenshotButtonOn(activity: Activity) {
            instance?.apply {
                // Makes the activity current and posts the same first task a resume posts, without
                // waiting for a resume.
                currentActivity = WeakReference(activity)
                handler.post(DispatchRunnable(activity, 0))
            }
        }

        @JvmStatic
        fun removeAllScreenshotWindows() {
            // The flag is cleared first, so a task that runs later does not add a button back.
            SystemUtil.istakescreenshot = false
            instance?.removeScreenshotWindows()
        }

        /**
         * The screenshot button goes on every screen but the chat while a screenshot is requested.
         */
        @JvmStatic
        fun runPrimaryActivityTask(activity: Activity) {
            // The chat screen and a finishing activity never get the button; addScreenshotWindow
            // also skips an activity that already has one.
            if (SystemUtil.istakescreenshot && activity !is ChatActivity && !activity.isFinishing) {
                instance?.addScreenshotWindow(activity)
            }
        }

        /**
         * Puts the launcher bubble on the activity, or takes it off, as the launcher's visibility
         * says.
         */
        @JvmStatic
        fun runSecondaryActivityTask(activity: Activity) {
            LauncherUtil.refreshLauncher(activity)
        }

        /**
         * Runs after an activity stopped: a hidden app closes the SDK's realtime connection when
         * no chat needs it.
         */
        @JvmStatic
        fun runManagerTask(manager: LanlaNixApplicationManager) {
            // Logs only when SalesIQActivitiesManager reports that the app is not in the
            // foreground.
            if (!SalesIQActivitiesManager.isAppInForeground()) {
                LiveChatUtil.log("App moved to background")
            }
        }

        /**
         * A layout pass of the current screen (keyboard shown or hidden): the launcher follows it.
         */
        @JvmStatic
        fun handleGlobalLayout() {
            // Does nothing when there is no instance or the current activity was collected.
            getCurrentActivity()?.let { LauncherUtil.refreshLauncher(it) }
        }
    }
}
