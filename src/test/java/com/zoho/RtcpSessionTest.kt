/*
 * Drives RTCPMeetingsClient.instance() through whole sessions, checking both what the client
 * returns and what the server recorded in its request log and conference records. Each test first
 * calls initMeetingSession with an OTP, conference id, user id, token and remote configs. It then
 * creates the audio input before starting or joining. Connection, member and end states are read
 * from flows with first or first { predicate }, which suspends until a matching value arrives, so
 * the tests wait on events rather than on sleeps. ShadowDeviceNetwork replaces
 * ConnectivityManager's behaviour for every test.
 */
package com.zoho

import android.Manifest
import android.os.Looper
import com.zoho.rtcplatform.meetingsclient.AppEnvironmentManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.CameraFace
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingState
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import stubs.meetings.MeetingsServerStub
import stubs.webrtc.WebRtcStandIn

/**
 * The meetings client's session jobs as the calls UI uses them (RTCPMeetingsClient.instance()),
 * against the meetings server stand-in and the WebRTC stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpSessionTest : MeetingsClientTestBase() {

    /**
     * Covers the init-and-close cycle. A successful init returns the conference id as its data,
     * having already called validate, fetched the member list and registered with WMS. After
     * close, getMeetingState fails instead of reporting a state, and instance() hands out a
     * different client object.
     */
    @Test
    fun sessionValidatesTheUserAndCloses() = timed {
        val client = RTCPMeetingsClient.instance()
        val session = client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        assertTrue(session.error.toString(), session.isSuccess())
        assertEquals("call-1", session.data)
        // Requests are matched by suffix or prefix because each log entry carries the HTTP method
        // and an API path prefix, as the exact entry checked in the next test shows.
        assertTrue(server.requests.any { it.endsWith("/users/RT_1/validate") })
        // The token of the reply opens the member list; the WMS session is registered.
        assertTrue(server.requests.any { it.endsWith("/conferences/call-1/getparticipantsdetails") })
        assertTrue(server.requests.any { it.startsWith("GET /register") })

        // Close must succeed before the two checks below, which show that no session is left on
        // the old client and that the singleton is replaced.
        assertTrue(client.closeMeetingSession().isSuccess())
        assertFalse(client.getMeetingState().isSuccess())
        assertNotSame(client, RTCPMeetingsClient.instance())
    }

    /**
     * Both failures must leave no session behind. The bad URL case has to run first: the request
     * log only grows, so the empty-log check holds only before any other call.
     */
    @Test
    fun sessionRefusesABaseUrlWithAPortAndAWrongPassword() = timed {
        val client = RTCPMeetingsClient.instance()
        // Passing the server's own baseUrl to configs makes init fail before any network call,
        // which the empty request log confirms.
        val badUrl = client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START, server.baseUrl))
        assertFalse(badUrl.isSuccess())
        assertTrue(server.requests.isEmpty())

        // With OTP 9999 instead of 1111, validate is the only request made. The client stops
        // before fetching members or registering with WMS, and no meeting state exists afterwards.
        val wrongOtp = client.initMeetingSession("9999", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        assertFalse(wrongOtp.isSuccess())
        assertEquals(listOf("GET /_wmsrtc/v2/users/RT_1/validate"), server.requests.toList())
        assertFalse(client.getMeetingState().isSuccess())
    }

    @Test
    fun startedAudioCallConnectsMutesAndEndsForAll() = timed {
        val client = RTCPMeetingsClient.instance()
        val init = client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        assertTrue(init.error.toString(), init.isSuccess())
        assertTrue(client.createAudioInput(true, false).isSuccess())
        val started = client.startMeeting("Roadside help", "Asha")
        assertTrue(started.error.toString(), started.isSuccess())

        // The server's audio offer is answered, the microphone offered and answered: both connect.
        assertTrue(client.isMeetingConnectionEstablished().data!!.first { it })
        // This only waits: first { } suspends until the upstream audio reports CONNECTED, and the
        // value it returns is not needed.
        client.getMediaConnectionState(MediaConnectionType.AUDIO_UP_STREAM).data!!.first { it == MediaConnectionState.CONNECTED }
        val conference = server.conferences.getValue("call-1")
        // Offers and answers are keyed by user id and media kind. An SDP m=audio line on both
        // sides shows that an audio description went each way.
        assertTrue(conference.offers.getValue("RT_1 audio").contains("m=audio"))
        assertTrue(conference.answers.getValue("RT_1 audio").contains("m=audio"))
        assertEquals(RTCPMeetingState.ACTIVE, client.getMeetingState().data)
        // Waiting for the count to reach 1, rather than reading first(), keeps an earlier value
        // from failing the test.
        assertEquals(1, client.getMeetingsMemberCount().data!!.first { it == 1 })

        // Muting locally is sent to the server, which records it per user. In audioMuted, true
        // means muted, the opposite sense of updateAudioStatus(false).
        assertTrue(client.updateAudioStatus(false).isSuccess())
        assertEquals(true, conference.audioMuted["RT_1"])
        // Only the call's result is checked for the speaker switch; no server record is asserted
        // for it.
        assertTrue(client.updateOutputAudioStatus(false).isSuccess())

        // The host ends the call for everyone.
        assertTrue(client.endMeeting(null).isSuccess())
        // As the host of a started meeting, endMeeting(null) gives ENDED_FOR_ALL on the end flow,
        // and the meeting state becomes ENDED.
        assertEquals(EndScope.ENDED_FOR_ALL, client.getIsMeetingEndedState().data!!.first())
        assertEquals(RTCPMeetingState.ENDED, client.getMeetingState().data)
    }

    @Test
    fun startedCallSendsTheCameraAndFlipsIt() = timed {
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        client.getMediaConnectionState(MediaConnectionType.AUDIO_UP_STREAM).data!!.first { it == MediaConnectionState.CONNECTED }

        // The camera opens facing the user and is offered to the server, which answers it.
        val video = client.createVideoInput(VideoCaptureSpec(640, 480, 15))
        assertTrue(video.error.toString(), video.isSuccess())
        // The camera opened facing the user, so mirrorVideo is expected to be true.
        assertTrue(video.data!!.mirrorVideo)
        client.getMediaConnectionState(MediaConnectionType.VIDEO_UP_STREAM).data!!.first { it == MediaConnectionState.CONNECTED }
        val conference = server.conferences.getValue("call-1")
        assertTrue(conference.offers.getValue("RT_1 video").contains("m=video"))

        // flipCamera returns the face now in use: the first flip gives BACK, and the second
        // returns to FRONT.
        assertEquals(CameraFace.BACK, client.flipCamera().data)
        assertEquals(CameraFace.FRONT, client.flipCamera().data)

        // The camera goes off and on: the server, told once the meeting is connected, and the member list show it.
        client.isMeetingConnectionEstablished().data!!.first { it }
        assertTrue(client.updateVideoStatus(false).isSuccess())
        assertTrue(client.updateVideoStatus(true).isSuccess())
        // containsAll ignores order and any other entries, so requests made in between don't
        // affect the check.
        assertTrue(server.requests.containsAll(listOf("POST /_wmsrtc/v2/conferences/call-1/mutevideo", "POST /_wmsrtc/v2/conferences/call-1/unmutevideo")))
        // flatten merges the per-role member lists, so the wait ends once any member in any role
        // has video enabled.
        assertTrue(client.getMeetingMembers().data!!.first { it.values.flatten().any { m -> m.videoEnabled } }.isNotEmpty())
    }

    @Test
    fun joinedCallListsItsMembersAndLeaves() = timed {
        // Another user starts the conference on the server first, so this client's JOIN finds a
        // running call and that user is its primary admin.
        server.startConference("call-1", "RT_2", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        // With JOIN, the state is already ACTIVE right after init, before joinMeeting is called.
        assertEquals(RTCPMeetingState.ACTIVE, client.getMeetingState().data)
        client.createAudioInput(true, false)
        val joined = client.joinMeeting("Asha")
        assertTrue(joined.error.toString(), joined.isSuccess())
        assertTrue(client.isMeetingConnectionEstablished().data!!.first { it })

        // Members arrive as a map from role to list. The wait ends at two members across all
        // roles, and then each role's list is checked on its own.
        val members = client.getMeetingMembers().data!!.first { it.values.sumOf { m -> m.size } == 2 }
        assertEquals(listOf("RT_2"), members[MemberRole.PRIMARY_ADMIN]!!.map { it.rtcpUserId })
        assertEquals(listOf("RT_1"), members[MemberRole.PARTICIPANT]!!.map { it.rtcpUserId })

        // A participant only leaves; the call goes on for the host.
        assertTrue(client.endMeeting(null).isSuccess())
        assertEquals(EndScope.ENDED_FOR_YOU, client.getIsMeetingEndedState().data!!.first())
        // Only the host's id remains in the server's member list, so the leave removed this user
        // alone.
        assertEquals(listOf("RT_2"), server.conferences.getValue("call-1").members.toList())
    }
}
