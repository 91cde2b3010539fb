/*
 * Follows an outgoing call from start to speaker. The foreground notification must be a
 * call-category notification titled with the caller name. The meeting must be invited with the
 * expected title, and the screen must show "Calling". After the other side answers, a running
 * timer must appear, both members must be present and the visitor unmuted. Finally, the audio
 * route button must turn on the speakerphone in communication mode.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import android.app.Notification
import android.media.AudioManager
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * Calls the user starts from the chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.outgoingcalltest"], shadows = [ShadowDeviceNetwork::class])
class OutgoingCallTest {

    /** startCall, the service's notification, the screen, the meeting, the timer once answered, the speaker. */
    @Test
    fun outgoingCallConnectsAndCountsTime() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val call = CallsHost.outgoing(ZSIQAVMetaData(mediaId = "m1", name = "Support", conversationId = "c1"))
        // The notification comes from the foreground service that the outgoing call started.
        val notification = shadowOf(call.service.get()).lastForegroundNotification
        assertEquals(Notification.CATEGORY_CALL, notification.category)
        assertEquals("Support", notification.extras.getString(Notification.EXTRA_TITLE))

        // The conference is read only after the "invite m1" event, once the meeting has been
        // started.
        CallsHost.waitFor("the meeting to start") { "invite m1" in CallsHost.events }
        val conference = CallsHost.conference("m1")
        assertEquals("LanlaNix Audio call", conference.title)
        assertTrue(CallsHost.texts().containsAll(listOf("Support", "Calling")))
        // The answer from the other side is what lets the call timer appear in the next wait.
        CallsHost.answer("m1")
        CallsHost.waitFor("the call timer") { CallsHost.texts().any { it.matches(CallsHost.timer) } }
        // For the outgoing call the visitor comes before the agent, the reverse of the incoming
        // call.
        assertEquals(listOf("RT_visitor", "RT_agent"), conference.members.toList())
        // The check uses assertEquals(false), which needs an explicit unmuted entry; a missing key
        // would give null and fail.
        assertEquals(false, conference.audioMuted["RT_visitor"])

        // The audio call plays on the earpiece; the audio route button switches it to the speaker, with the permissions the install granted.
        val audioManager = CallsHost.context.getSystemService(AudioManager::class.java)
        // Before any tap the call plays on the earpiece, so the speakerphone must be off.
        assertFalse(audioManager.isSpeakerphoneOn)
        // Index 2 of the action row is the audio route button.
        CallsHost.tap("Image Button", 2)
        // Both conditions are needed: the speakerphone on and the audio mode set to
        // MODE_IN_COMMUNICATION.
        CallsHost.waitFor("the speaker") { audioManager.isSpeakerphoneOn && audioManager.mode == AudioManager.MODE_IN_COMMUNICATION }
    }

    @After
    fun tearDown() = CallsHost.stop()
}
