/*
 * Starts the host with the status bar banner type and leaves a connected call's screen with back.
 * It then builds a ComponentActivity whose whole content is the view returned by getCallStatusBar.
 * The bar must show "Tap to return to call" together with a running timer. Tapping it must start
 * an activity, which the test then opens as the call screen.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import androidx.activity.ComponentActivity
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqcore.av.config.InitConfig
import com.zoho.zsiqcore.av.config.StatusBarConfig
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import com.zoho.zsiqcore.av.model.enumTypes.BannerType
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * With the status bar banner, the host shows the call on its own screens through
 * getCallStatusBar; tapping it returns to the call.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.statusbartest"], shadows = [ShadowDeviceNetwork::class])
class StatusBarTest {

    @Test
    fun statusBarShowsTheCallAndReturnsToIt() {
        // BannerType.STATUS_BAR selects the status bar banner instead of the floating window.
        CallsHost.start(InitConfig(themeType = ZSIQAVTheme.MOBILISTEN, bannerType = BannerType.STATUS_BAR))
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m14", name = "Support", conversationId = "c14"))
        // Back leaves the call screen while the call itself stays connected.
        call.screen!!.get().onBackPressedDispatcher.onBackPressed()

        val appScreen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // The dark-theme status bar view replaces the whole content of the activity.
        appScreen.get().setContentView(CallsHost.contract.getCallStatusBar(appScreen.get(), StatusBarConfig(isDarkTheme = true)))
        // Both texts must be present at once: the return hint and a timer matching
        // CallsHost.timer.
        CallsHost.waitFor("the status bar") { "Tap to return to call" in CallsHost.texts() && CallsHost.texts().any { it.matches(CallsHost.timer) } }
        CallsHost.tap("Tap to return to call")
        // The activity started by the tap is read from the app activity and opened as the call
        // screen; the test fails if no activity was started.
        call.openScreen(shadowOf(appScreen.get()).nextStartedActivity)
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
