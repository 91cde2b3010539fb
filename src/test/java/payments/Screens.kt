package payments

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Plays the system's part between the payment screens: starts what a screen starts for result and
 * hands results back; waits for the stand-in servers' answers.
 */
object Screens {

    /**
     * Call first in each test. Conscrypt and kotlin.random both look up android.os.Build on the plain
     * class path, where it can't initialise; kotlin survives a second look, Conscrypt doesn't, so
     * Conscrypt looks first (or later tests that use it fail).
     */
    fun prepare() {
        runCatching { Class.forName("org.conscrypt.Platform", true, ClassLoader.getSystemClassLoader()) }
    }

    /** Runs the main thread, a frame at a time, until condition holds (network calls answer on other threads). */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * WorkManager as the app's start would set it up (the library's own starter isn't merged), named the
     * app's process: Robolectric leaves ApplicationInfo.processName unset when the manifest's application
     * has meta-data, and WorkManager would then take the test for a secondary process and run no work.
     */
    fun initWorkManager(context: Context) {
        if (!WorkManager.isInitialized())
            WorkManager.initialize(context, Configuration.Builder().setDefaultProcessName(context.packageName).build())
    }

    /** Starts, as the system would, the screen that parent started for result. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(parent: Activity): Started<T> {
        waitFor("${parent.javaClass.simpleName} to start a screen") {
            shadowOf(parent).peekNextStartedActivityForResult() != null
        }
        val started = shadowOf(parent).nextStartedActivityForResult
        val type = Class.forName(started.intent.component!!.className) as Class<T>
        return Started(Robolectric.buildActivity(type, started.intent).setup(), parent, started.requestCode)
    }

    class Started<T : Activity>(val controller: ActivityController<T>, val parent: Activity, val requestCode: Int) {
        val activity: T get() = controller.get()

        /** Waits for the screen to finish and gives its result to the screen that started it. */
        fun returnResult() {
            waitFor("${activity.javaClass.simpleName} to finish") { activity.isFinishing }
            val shadow = shadowOf(activity)
            shadowOf(parent).callOnActivityResult(requestCode, shadow.resultCode, shadow.resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
