/*
 * Presses back on a connected call's screen without the overlay permission and refuses the
 * permission question with "Not now". The screen must then finish without the overlay floating
 * window showing. Once a plain activity is resumed, a running timer must appear, which shows the
 * call's floating window over that activity.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Activity
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqavlibrary.ui.component.pip.ZSIQOverlayFloatingWindow
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * Leaving the call screen without the display-over-other-apps permission: the screen asks for it;
 * refused, the call goes on in a floating window over the app's own screens only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.pippermissiontest"], shadows = [ShadowDeviceNetwork::class])
class PipPermissionTest {

    @Test
    fun refusedOverlayKeepsTheCallOverTheAppsScreens() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m13", name = "Support", conversationId = "c13"))
        val screen = call.screen!!.get()

        // Back goes through the back dispatcher so that the screen's own back handling runs.
        screen.onBackPressedDispatcher.onBackPressed()
        CallsHost.waitFor("the permission question") { "Display over other apps" in CallsHost.texts() }
        CallsHost.tap("Not now")
        // Refusing still closes the screen; only the system-wide overlay window stays hidden.
        CallsHost.waitFor("the screen to close") { screen.isFinishing }
        // The overlay window's shared isShowing flag must be false after the refusal.
        assertFalse(ZSIQOverlayFloatingWindow.isShowing)

        // A plain Activity is built and taken to the resumed state. A timer text appearing after
        // this means the floating window is shown over that activity.
        val appScreen = Robolectric.buildActivity(Activity::class.java).setup()
        CallsHost.waitFor("the floating window over the app") { CallsHost.texts().any { it.matches(CallsHost.timer) } }
        // The activity is paused, stopped and destroyed in lifecycle order before the call is
        // closed.
        appScreen.pause().stop().destroy()
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
