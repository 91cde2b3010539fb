/*
 * Covers an incoming call with recording consent turned on. The call's foreground notification
 * must carry a full-screen intent, and the ring manager's player must be playing. The test fires
 * the notification's answer intent and opens the screen. That must produce the consent dialog, a
 * single accept followed by connected in the host's event list, both parties in the conference,
 * and a cleared ring player.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import calls.CallsHost
import com.zoho.zsiqcore.av.config.InitConfig
import com.zoho.zsiqcore.av.model.enumTypes.ZSIQAVTheme
import com.zoho.zsiqavlibrary.av.domain.audiomanager.ZohoCallsRingManager
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * A call that reaches the user rings with a full-screen notification, and is answered from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.incomingcalltest"], shadows = [ShadowDeviceNetwork::class])
class IncomingCallTest {

    @Before
    fun setUp() {
        // With showCallRecordingConsent on, the "dialog RECORDING_CONSENT" event is expected after
        // answering.
        CallsHost.start(InitConfig(themeType = ZSIQAVTheme.MOBILISTEN, showCallRecordingConsent = true))
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * The call rings with a full-screen notification; its answer button asks the host for the
     * user's recording consent and joins the meeting.
     */
    @Test
    fun ringsAndIsAcceptedFromTheNotification() {
        val call = CallsHost.incoming(ZSIQAVMetaData(mediaId = "m2", name = "Agent", conversationId = "c2"))
        // The notification is read from the foreground service that the incoming call started.
        val notification = shadowOf(call.service.get()).lastForegroundNotification
        assertNotNull(notification.fullScreenIntent)
        // Ringing is observed through the ring manager's shared media player, which must be
        // playing before the call is answered.
        CallsHost.waitFor("the ring") { ZohoCallsRingManager.mediaPlayer?.isPlaying == true }

        // The answer action is taken from the notification extras under EXTRA_ANSWER_INTENT and
        // sent directly, as a tap on the answer button would. The !! fails the test if the extra
        // is missing.
        notification.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)!!.send()
        call.openScreen()
        CallsHost.waitFor("the call to connect") { "connected m2" in CallsHost.events }
        assertTrue("dialog RECORDING_CONSENT" in CallsHost.events)
        // Filtering to accept and connected events checks both count and order: exactly "accept
        // m2", then "connected m2".
        assertEquals(listOf("accept m2", "connected m2"), CallsHost.events.filter { it.startsWith("accept") || it.startsWith("connected") })
        // For the answered incoming call the agent comes before the visitor, the reverse of the
        // outgoing call's order.
        assertEquals(listOf("RT_agent", "RT_visitor"), CallsHost.conference("m2").members.toList())
        // Once the call is answered, the ring manager's player reference is null.
        assertNull(ZohoCallsRingManager.mediaPlayer)
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
