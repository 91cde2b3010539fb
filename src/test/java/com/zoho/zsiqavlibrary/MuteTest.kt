/*
 * Taps the mute button of a connected call twice. After each tap it waits until the conference
 * records RT_visitor as muted, then unmuted. setUp starts the host and grants RECORD_AUDIO before
 * the test, and tearDown stops it afterwards.
 */
package com.zoho.zsiqavlibrary

import android.Manifest
import android.app.Application
import calls.CallsHost
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.zoho.ShadowDeviceNetwork

/**
 * Mute during a call; the action row is chat, mute, audio route, end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["calls.mutetest"], shadows = [ShadowDeviceNetwork::class])
class MuteTest {

    @Before
    fun setUp() {
        CallsHost.start()
        shadowOf(CallsHost.context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /** The mute button stops and restarts what the microphone sends to the meeting. */
    @Test
    fun muteAndUnmute() {
        val call = CallsHost.connected(ZSIQAVMetaData(mediaId = "m5", name = "Support", conversationId = "c5"))
        val conference = CallsHost.conference("m5")
        // Index 1 of the action row (chat, mute, audio route, end) is mute.
        CallsHost.tap("Image Button", 1)
        // The mute is confirmed on the conference's record for RT_visitor, not on the button's
        // look.
        CallsHost.waitFor("the server to hear of the mute") { conference.audioMuted["RT_visitor"] == true }
        // A second tap on the same button toggles the microphone back on.
        CallsHost.tap("Image Button", 1)
        CallsHost.waitFor("the server to hear of the unmute") { conference.audioMuted["RT_visitor"] == false }
        call.close()
    }

    @After
    fun tearDown() = CallsHost.stop()
}
