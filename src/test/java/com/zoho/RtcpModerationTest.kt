/*
 * Checks moderation from both sides. In the first test the client is host RT_1 and a Device plays
 * RT_2 joining. After each client call, the test reads the server stub's conference record (muted
 * flags, spotlight, pins, co-hosts, ringing, host id) and the messages queued for RT_2. In the
 * second test the client is participant RT_2 and a Device plays host RT_1, whose REST calls must
 * show up in the client's flows. The conference record is read directly, so each check follows the
 * call that changed it.
 */
package com.zoho

import android.Manifest
import android.os.Looper
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import stubs.meetings.MeetingsServerStub
import stubs.webrtc.WebRtcStandIn

/**
 * The host's moderation through RTCPMeetingsClient.instance() (mute all, spotlight, global pin,
 * co-host, ringing, host hand-over) against the meetings stand-in, with the other member's device
 * played over the stand-in's REST API; and the same moderation as a participant's client sees it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpModerationTest : MeetingsClientTestBase() {

    /**
     * first throws if no member has that user id, which fails the test.
     */
    private fun List<RTCPMeetingsMember>.of(userId: String) = first { it.rtcpUserId == userId }

    @Test
    fun hostMutesAllSpotlightsPinsMakesCoHostAndHandsOver() = timed {
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        val ravi = Device("RT_2", "2222")
        // Ravi joins unmuted, so the later mute-all has something to change.
        assertEquals(200, ravi.conference("PUT", "join", """{"audio":{"muted":false}}"""))
        client.getMeetingsMemberCount().data!!.first { it == 2 }

        val conference = server.conferences.getValue("call-1")
        // After this call only RT_2 is muted; the host's own audio stays on, as the next two
        // checks show.
        assertTrue(client.disableAudioAll(false).isSuccess())
        assertEquals(true, conference.audioMuted["RT_2"])
        assertEquals(false, conference.audioMuted["RT_1"])
        // The client's own all-audio-disabled state also reads true.
        assertTrue(client.getAllAudioDisabledStatus().data!!.first()!!)
        assertTrue(client.bringToSpotlight(listOf("RT_2")).isSuccess())
        assertTrue(client.addToGlobalPin("RT_2").isSuccess())
        assertTrue(client.assignSecondaryAdmin("RT_2").isSuccess())
        assertTrue(client.ringAll().isSuccess())
        assertEquals(listOf("RT_2"), conference.spotlight.toList())
        assertEquals(listOf("RT_2"), conference.globalPins.toList())
        assertEquals(listOf("RT_2"), conference.coHosts.toList())
        assertTrue(conference.ringingAll)
        assertTrue(client.ringUser("RT_2").isSuccess())
        // Ringing one user puts only that user in the ringing set, and cancelling empties it
        // again.
        assertEquals(setOf("RT_2"), conference.ringing)
        assertTrue(client.cancelRingUser("RT_2").isSuccess())
        assertTrue(conference.ringing.isEmpty())

        // What the other member's device gets over WMS, in order.
        val toRavi = server.pending("RT_2").filter { it["opr"]!!.jsonPrimitive.content != "offer_sdp" }
        assertEquals(listOf("audio_mute_all", "spotlight_user", "update_global_pin", "modified_cohosts"), toRavi.map { it["opr"]!!.jsonPrimitive.content })
        // The mute-all notice excludes the host who sent it.
        assertEquals("[\"RT_1\"]", toRavi[0]["excludedIds"].toString())
        assertTrue(client.removeFromSpotlight("RT_2").isSuccess())
        assertTrue(conference.spotlight.isEmpty())

        // The host hands the meeting over and moderates no more.
        assertTrue(client.assignPrimaryAdmin("RT_2").isSuccess())
        assertEquals("RT_2", conference.hostId)
        // The former host is refused with 403 once RT_2 holds the meeting.
        assertEquals(403, client.ringAll().error!!.responseCode)
    }

    @Test
    fun participantSeesTheHostsModeration() = timed {
        // The host's device is made before startConference opens the conference with RT_1 as host.
        val asha = Device("RT_1", "1111")
        server.startConference("call-1", "RT_1", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("2222", "call-1", "RT_2", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Ravi").isSuccess())
        client.getMeetingsMemberCount().data!!.first { it == 2 }
        // A participant does not moderate.
        assertEquals(403, client.disableAudioAll(null).error!!.responseCode)

        // The host mutes everyone over REST, and the participant's client must reflect it.
        assertEquals(200, asha.conference("POST", "mute", """{"audio":{"muted":true}}"""))
        assertTrue(client.getAllAudioDisabledStatus().data!!.first { it == true }!!)
        assertEquals(200, asha.conference("POST", "peers/RT_2/cohost"))
        val members = client.getMeetingMembers().data!!.first { it[MemberRole.SECONDARY_ADMIN] != null }
        // Made co-host after the mute-all, RT_2 is listed as secondary admin and still has audio
        // disabled.
        assertFalse(members.getValue(MemberRole.SECONDARY_ADMIN).of("RT_2").audioEnabled)
        assertEquals(200, asha.conference("POST", "peers/RT_2/spotlight"))
        assertTrue(client.getSpotLightEnabledState().data!!.first { it })

        assertEquals(200, asha.conference("POST", "peers/RT_2/host"))
        // The new host leads; the former one, no co-host, is a participant.
        val handedOver = client.getMeetingMembers().data!!.first {
            // Waits for one emission that shows both role changes at once.
            it[MemberRole.PRIMARY_ADMIN]?.map { m -> m.rtcpUserId } == listOf("RT_2") && it[MemberRole.PARTICIPANT] != null
        }
        assertEquals(listOf("RT_1"), handedOver[MemberRole.PARTICIPANT]!!.map { it.rtcpUserId })
    }
}
