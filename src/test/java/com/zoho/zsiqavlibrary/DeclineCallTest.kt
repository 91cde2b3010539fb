/*
 * Runs one incoming call through CallsHost with the microphone permission granted. The test fires
 * the decline intent carried by the call service's foreground notification and waits until the
 * events record a REJECT end for media m3. It then checks that the service stopped itself and
 * that, once the call is closed, no CallService instance remains. setUp grants the permission on
 * CallsHost.context after CallsHost.start, and tearDown stops CallsHost after each test.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.os.Looper
import calls.CallsHost
import com.zoho.zsiqavlibrary.av.domain.CallService
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * A call the user declines from its notification.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.declinecalltest"], shadows = [ShadowDeviceNetwork::class])
class DeclineCallTest {

    @Before
    fun setUp() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** The notification's decline button rejects the call and stops the service. */
    @Test
    fun isDeclinedFromTheNotification() {
        val call = CallsHost.incoming(ZSIQAVMetaData(mediaId = "m3", name = "Agent", conversationId = "c3"))
        val notification = shadowOf(call.service.get()).lastForegroundNotification
        // The !! fails the test when the notification has no decline intent; send fires it as a
        // tap on the button would.
        notification.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)!!.send()
        // Runs the main-thread work the intent queued before polling the events.
        shadowOf(Looper.getMainLooper()).idle()
        CallsHost.waitFor("the rejection") { "ended REJECT m3" in CallsHost.events }
        assertTrue(shadowOf(call.service.get()).isStoppedBySelf)
        call.close()
        assertNull(CallService.instance)
    }

    @After
    fun tearDown() = CallsHost.stop()
}
