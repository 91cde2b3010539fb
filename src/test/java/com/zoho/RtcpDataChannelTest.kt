/*
 * Drives one joined call end to end. The server stub starts the conference as RT_2, and the client
 * joins as RT_1 with the JOIN action. The test then waits on the client's flows for the
 * data-channel connection, the established meeting and the speaking flag, in that order. A second
 * test needs no client and round-trips frames through encode and decodeDataChannel.
 */
package com.zoho

import android.Manifest
import android.os.Looper
import app.rtcp.decodeDataChannel
import app.rtcp.encode
import com.zoho.rtcp_core.rtcp.DataChannelDataType
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.time.Duration
import stubs.meetings.MeetingsServerStub
import stubs.webrtc.WebRtcStandIn

/**
 * The data channel connection of a meeting joined through RTCPMeetingsClient.instance(), against
 * the meetings server stand-in and the WebRTC stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpDataChannelTest : MeetingsClientTestBase() {

    @Test
    fun joinedCallOpensItsDataChannelAndShowsWhoTalks() = timed<Unit> {
        server.startConference("call-1", "RT_2", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        assertTrue(client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN)).isSuccess())
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Asha").isSuccess())

        // The data channel connection offers its channels to the server, whose answer connects it.
        client.getMediaConnectionState(MediaConnectionType.DATA_CHANNEL).data!!.first { it == MediaConnectionState.CONNECTED }
        // The offer is stored under the user id plus " datachannel"; its m=application line is the
        // SDP media section for a data channel.
        assertTrue(server.conferences.getValue("call-1").offers.getValue("RT_1 datachannel").contains("m=application"))

        // With the microphone on, the server reports this member talking on the data channel: the
        // member shows as speaking, until the report is a second old.
        client.isMeetingConnectionEstablished().data!!.first { it }
        assertTrue(client.updateAudioStatus(true).isSuccess())
        client.getMeetingMembers().data!!.first { members -> members.values.flatten().any { it.rtcpUserId == "RT_1" && it.speaking } }
        // Both waits suspend until a matching member map is emitted, so the test cannot end before
        // the speaking flag has been set and then cleared.
        client.getMeetingMembers().data!!.first { members -> members.values.flatten().none { it.speaking } }
    }

    @Test
    fun framesWithOnlySyncOrOnlyBinaryDataDecodeAsSent() {
        // Every frame shares the same header fields; only syncData and binaryData vary.
        fun frame(sync: String?, binary: String?) = DataChannelDataType().apply {
            mType = 5503; packetType = 1; conferenceId = "call-1"; processId = "p1"; userId = "RT_1"; syncData = sync; binaryData = binary
        }
        // Each frame leaves the other payload field null, so decoding must not depend on both
        // being present.
        assertEquals("""{"opr":"showvideo"}""", decodeDataChannel(ByteBuffer.wrap(frame("""{"opr":"showvideo"}""", null).encode())).syncData)
        assertEquals("frame", decodeDataChannel(ByteBuffer.wrap(frame(null, "frame").encode())).binaryData)
    }
}
