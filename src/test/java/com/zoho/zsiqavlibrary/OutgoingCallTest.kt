package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import android.app.Notification
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Calls the user starts from the chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.outgoingcalltest"])
class OutgoingCallTest {

    /** startCall, the service's notification, the screen, the meeting, the timer once answered. */
    @Test
    fun outgoingCallConnectsAndCountsTime() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val call = CallsHost.outgoing(ZSIQAVMetaData(mediaId = "m1", name = "Support", conversationId = "c1"))
        val notification = shadowOf(call.service.get()).lastForegroundNotification
        assertEquals(Notification.CATEGORY_CALL, notification.category)
        assertEquals("Support", notification.extras.getString(Notification.EXTRA_TITLE))

        CallsHost.waitFor("the meeting to start") { "invite m1" in CallsHost.events }
        assertEquals("LanlaNix Audio call", CallsHost.meeting.meetingTitle)
        assertTrue(CallsHost.texts().containsAll(listOf("Support", "Calling")))
        CallsHost.meeting.answer()
        CallsHost.waitFor("the call timer") { CallsHost.texts().any { it.matches(Regex("\\d\\d:\\d\\d")) } }
        assertTrue(CallsHost.meeting.sendsAudio)
        call.close()
    }
}
