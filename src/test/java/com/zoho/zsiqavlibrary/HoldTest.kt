/*
 * Drives a connected call into hold and back by setting the call state on the contract, as the
 * agent's side would, rather than through a button. At each step it checks three things: the
 * screen text, whether audio is playing, and the conference's mute flag for RT_visitor. setUp
 * starts the host and grants RECORD_AUDIO before the test, and tearDown stops the host afterwards.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import com.zoho.zsiqcore.av.model.enumTypes.CallState
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * Hold and resume, as the agent puts the call on hold.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.holdtest"], shadows = [ShadowDeviceNetwork::class])
class HoldTest {

    @Before
    fun setUp() {
        CallsHost.start()
        // RECORD_AUDIO is granted up front so that the call does not stop at the screen's
        // microphone permission request.
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** The agent's hold silences both ways and shows it; resuming brings the call back. */
    @Test
    fun holdAndResume() {
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m6", name = "Support", conversationId = "c6"))
        CallsHost.contract.setCallState(CallState.ON_HOLD)
        val conference = CallsHost.conference("m6")
        // All three conditions must be true in the same check: the "On hold" text, no audio
        // playing, and RT_visitor muted.
        CallsHost.waitFor("the hold") { "On hold" in CallsHost.texts() && !CallsHost.playsAudio() && conference.audioMuted["RT_visitor"] == true }
        CallsHost.contract.setCallState(CallState.CONNECTED)
        // The check uses == false, so RT_visitor needs an explicit unmuted entry in the map; a
        // missing key gives null and keeps the wait going.
        CallsHost.waitFor("the call to resume") { CallsHost.playsAudio() && conference.audioMuted["RT_visitor"] == false }
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
