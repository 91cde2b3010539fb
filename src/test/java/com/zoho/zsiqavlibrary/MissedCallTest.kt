/*
 * A direct outgoing call with short ringing values is put into RINGING and never answered. It must
 * end as "ended MISS m10", after which the missed call screen shows "Call back" and "Chat".
 * Tapping the first image button on that screen must produce a reinitiate event for the
 * conversation c10. The new call must then reach the calling state.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqcore.av.model.RingingTimerConfig
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import com.zoho.zsiqcore.av.model.enumTypes.CallState
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * A direct call nobody answers: when the ringing time is over the call is missed, and the missed
 * call screen offers to call again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.missedcalltest"], shadows = [ShadowDeviceNetwork::class])
class MissedCallTest {

    @Test
    fun unansweredCallIsMissedAndCalledAgain() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The call is direct, with both directCallRingingValue and missedCallTimeout set to 2000.
        val meta = ZSIQAVMetaData(
            mediaId = "m10", name = "Support", conversationId = "c10", isDirectCall = true,
            ringingTimerConfig = RingingTimerConfig(directCallRingingValue = 2000, missedCallTimeout = 2000)
        )
        val call = CallsHost.outgoing(meta)
        CallsHost.waitFor("the meeting to start") { "invite m10" in CallsHost.events }
        // RINGING is set only after the invite for m10 is seen, so the missed call follows a
        // started meeting.
        CallsHost.contract.setCallState(CallState.RINGING)
        CallsHost.waitFor("the call to be missed") { "ended MISS m10" in CallsHost.events }
        CallsHost.waitFor("the missed call screen") { CallsHost.texts().containsAll(listOf("Call back", "Chat")) }

        // On the missed call screen the first image button is the one that calls again, as the
        // reinitiate event below shows.
        CallsHost.tap("Image Button", 0)
        CallsHost.waitFor("the call to start again") { "reinitiate c10" in CallsHost.events }
        // Either of two signs is accepted: a "state CALLING" event after "reinitiate c10" in the
        // list, or "Calling" on screen.
        assertTrue("state CALLING" in CallsHost.events.dropWhile { it != "reinitiate c10" } || CallsHost.texts().contains("Calling"))
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
