package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import calls.CallsHost
import com.zoho.zsiqavlibrary.ui.component.pip.ACTIVITY_PIP_X_OFFSET
import com.zoho.zsiqavlibrary.ui.component.pip.ZSIQOverlayFloatingWindow
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork
import org.robolectric.shadows.ShadowSettings

/**
 * Leaving the call screen during a call, with the display-over-other-apps permission: the call
 * goes on in a floating window, which settles at a side edge when let go and returns to the screen when tapped; the host can minimise
 * the screen again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.piptest"], shadows = [ShadowDeviceNetwork::class])
class PipTest {

    @Test
    fun backShowsTheFloatingWindowWhichReturnsToTheCall() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowSettings.setCanDrawOverlays(true)
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m12", name = "Support", conversationId = "c12"))
        val screen = call.screen!!.get()

        screen.onBackPressedDispatcher.onBackPressed()
        CallsHost.waitFor("the floating window") { ZSIQOverlayFloatingWindow.isShowing && screen.isFinishing }
        CallsHost.waitFor("the timer in the floating window") { CallsHost.texts().any { it.matches(CallsHost.timer) } }

        // Dragged past the middle and let go, the window moves and settles on springs to the right edge.
        val window = WindowManagerGlobal.getInstance().windowViews.single { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }
        val params = window.layoutParams as WindowManager.LayoutParams
        val screenWidth = window.resources.displayMetrics.widthPixels
        val restX = screenWidth - window.width
        drag(window, (screenWidth - window.width) / 2 + window.width - params.x)
        val positions = mutableSetOf<Int>()
        CallsHost.waitFor("the window at the right edge") { positions += params.x; params.x == restX && ACTIVITY_PIP_X_OFFSET == restX }
        assertTrue("the window slides: $positions", positions.size > 2)

        CallsHost.tap("the floating window") { it.matches(CallsHost.timer) }
        val again = call.openScreen()
        assertFalse(ZSIQOverlayFloatingWindow.isShowing)

        CallsHost.contract.enterPiPMode()
        CallsHost.waitFor("the host's minimise") { ZSIQOverlayFloatingWindow.isShowing && again.isFinishing }
        assertTrue(CallsHost.contract.enterFullScreen(CallsHost.context).isSuccess)
        call.openScreen()
        assertFalse(ZSIQOverlayFloatingWindow.isShowing)
        call.close()
    }

    /** A finger drags the view dx pixels across, in steps, and lets go. */
    private fun drag(view: View, dx: Int) {
        val start = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        fun touch(action: Int, step: Int, atX: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, atX, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        touch(MotionEvent.ACTION_DOWN, 0, x)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step, x + dx * step / 10f)
        touch(MotionEvent.ACTION_UP, 11, x + dx)
    }

    @After
    fun tearDown() = CallsHost.stop()
}
