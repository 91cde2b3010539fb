/*
 * Covers declining an incoming call with one of the host's reply messages. The reply messages are
 * set on the contract before the call arrives. The screen is opened from the notification's
 * full-screen intent, and the first image button lists the replies. Tapping one must produce a
 * reply event for the conversation and a REJECT end for the call.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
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
 * A call the user declines with one of the host's reply messages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.replymessagetest"], shadows = [ShadowDeviceNetwork::class])
class ReplyMessageTest {

    @Before
    fun setUp() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** Declining with one of the host's reply messages sends it to the chat and rejects the call. */
    @Test
    fun isDeclinedWithAReplyMessage() {
        // Reply messages must be set before the call arrives so that the incoming screen can offer
        // them.
        CallsHost.contract.updateReplyMessages(arrayListOf("Busy now, I'll call back"))
        val call = CallsHost.incoming(ZSIQAVMetaData(mediaId = "m4", name = "Agent", conversationId = "c4"))
        // The screen is opened with the Intent saved inside the notification's full-screen
        // PendingIntent, as a launch from the notification would do.
        call.openScreen(shadowOf(call.service.get()).lastForegroundNotification.fullScreenIntent.let { shadowOf(it).savedIntent })
        CallsHost.waitFor("the incoming screen") { "Reply with message" in CallsHost.texts() }
        // On the incoming screen, index 0 is the button that opens the list of replies.
        CallsHost.tap("Image Button", 0)
        CallsHost.waitFor("the replies") { "Busy now, I'll call back" in CallsHost.texts() }
        CallsHost.tap("Busy now, I'll call back")
        // The end is keyed by the media id m4, while the reply below is keyed by the conversation
        // id c4.
        CallsHost.waitFor("the reply and the rejection") { "ended REJECT m4" in CallsHost.events }
        // The reply event must carry the exact text that was tapped.
        assertTrue("reply c4 Busy now, I'll call back" in CallsHost.events)
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
