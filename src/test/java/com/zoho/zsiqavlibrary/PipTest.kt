package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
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
 * goes on in a floating window, which returns to the screen when tapped; the host can minimise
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

    @After
    fun tearDown() = CallsHost.stop()
}
