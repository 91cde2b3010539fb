/*
 * Checks the notice and state flows that RTCPMeetingsClient.instance() exposes while other members
 * act: joins, leaves, recording, removal, ringing, the plan-limit banner, network loss and input
 * replacement. Other members are played by Device objects calling the server's conference REST
 * endpoints, or by server helpers such as record and removeMember, and the client learns of their
 * actions from the server. Each check awaits a flow: first { predicate } waits for a matching
 * value, while plain first() takes whichever value the flow gives first.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.rtcplatform.meetingsclient.domain.entities.RecordingNotifierData.RecordingAction
import com.zoho.rtcplatform.meetingsclient.domain.entities.RemovedMemberNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.webrtc.WebRtcStandIn

/**
 * The meeting's state and member notices as RTCPMeetingsClient.instance() shows them, from what
 * the meetings server stand-in sends, with the other members' devices played over its REST API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpStatusTest : MeetingsClientTestBase() {

    @Test
    fun hostSeesMembersJoinAndLeaveTheExpiryBannerAndRingingAll() = timed<Unit> {
        // The limit is 3,600,000 ms and the alert is 60 minutes before it, so the alert is due as
        // soon as the meeting starts.
        server.meetingTimeLimit = 3_600_000
        server.expiryAlertTimings = listOf(60)
        val client = RTCPMeetingsClient.instance()
        assertTrue(client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START)).isSuccess())
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        // The starter is primary admin. With no other member present, nobody can be given that
        // role, so the assign flag starts false.
        assertEquals(MemberRole.PRIMARY_ADMIN, client.getCurrentMemberRoleObservable().data!!.first())
        assertFalse(client.isAssignPrimaryAdminMembersAvailable().data!!.first())

        // The alert time of the plan's limit (an hour before it) is reached at once: the banner tells the hour left.
        val banner = client.getShowLimitExpiryBannerNotifierState().data!!.first()
        // The range allows one minute either side of 3,600,000 ms, from 3,540,000 to 3,660,000,
        // because time passes between the start and the banner. The banner's toString serves as
        // the failure message.
        assertTrue(banner.toString(), banner.remainingDuration in 3_540_000..3_660_000)

        val ravi = Device("RT_2", "2222")
        // Device calls return the HTTP status; 200 means the server accepted the join. The client
        // is then told of the member by id and display name.
        assertEquals(200, ravi.conference("PUT", "join", """{"audio":{"muted":false}}"""))
        assertEquals(MemberNotifierData("RT_2", "Ravi"), client.getJoinedMemberNotifierState().data!!.first())
        // Assigning primary admin becomes possible once another member is present. After the leave
        // below, the flag returns to false, and the bare wait on that is itself the check.
        assertTrue(client.isAssignPrimaryAdminMembersAvailable().data!!.first { it })
        assertEquals(200, ravi.conference("POST", "leave", "{}"))
        assertEquals(MemberNotifierData("RT_2", "Ravi"), client.getLeftMemberNotifierState().data!!.first())
        client.isAssignPrimaryAdminMembersAvailable().data!!.first { !it }

        // Ring-all and cancel are each confirmed through the ringing flow switching to true and
        // then back to false.
        assertTrue(client.ringAll().isSuccess())
        client.getIsRingingAllState().data!!.first { it }
        assertTrue(client.cancelRingAll().isSuccess())
        client.getIsRingingAllState().data!!.first { !it }
    }

    @Test
    fun joinedMemberFollowsTheMeetingsStateUntilRemoved() = timed<Unit> {
        server.startConference("call-1", "RT_2", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        assertTrue(client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN)).isSuccess())
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Asha").isSuccess())
        val conference = server.conferences.getValue("call-1")

        assertEquals("Roadside help", client.getMeetingTitle().data!!.first())
        // first { it != null } skips a null start time, which is then compared with the server's
        // own record of the conference.
        assertEquals(conference.startTime, client.getMeetingStartTime().data!!.first { it != null })
        assertEquals("Ravi", client.getPrimaryAdminNameObservable().data!!.first { it != null })
        // Recording starts out false, so the later true can only come from the host's recording.
        assertFalse(client.getIsRecordingState().data!!.first())

        // The host records the meeting from a client of their own, then stops.
        server.record("call-1", "RT_2", true)
        // Comparing a pair checks the action and the acting member's name in one assertion.
        val started = client.getRecordingNotifierState().data!!.first()
        assertEquals(RecordingAction.STARTED to "Ravi", started.status to started.actionUserName)
        assertTrue(client.getIsRecordingState().data!!.first { it })
        // The STARTED notice is dismissed before the stop, and the next first() is then expected
        // to give the STOPPED notice.
        assertTrue(client.dismissRecordingNotifierState().isSuccess())
        server.record("call-1", "RT_2", false)
        assertEquals(RecordingAction.STOPPED, client.getRecordingNotifierState().data!!.first().status)
        client.getIsRecordingState().data!!.first { !it }

        // The host takes this member out: the meeting ends for them, saying who did it.
        server.removeMember("call-1", "RT_1", "RT_2")
        // The notice is compared as a whole data object, so every field must match, with the
        // host's id in both id fields.
        assertEquals(RemovedMemberNotifierData("RT_2", "Ravi", "RT_2"), client.getRemovedMemberNotifierState().data!!.first())
        // REMOVED_YOU marks a removal by the host, as against ENDED_FOR_YOU for a member who
        // leaves.
        assertEquals(EndScope.REMOVED_YOU, client.getIsMeetingEndedState().data!!.first())
    }

    @Test
    fun droppedDataChannelIsOpenedAgainOnceTheNetworkIsBack() = timed<Unit> {
        server.startConference("call-1", "RT_2", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        assertTrue(client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN)).isSuccess())
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Asha").isSuccess())
        // One flow is kept so that every later wait reads the same data-channel state stream.
        val dataChannel = client.getMediaConnectionState(MediaConnectionType.DATA_CHANNEL).data!!
        dataChannel.first { it == MediaConnectionState.CONNECTED }
        // The current data-channel offer is saved so that a new offer can be told apart from it
        // later.
        val offer = server.conferences.getValue("call-1").offers.getValue("RT_1 datachannel")

        // The network drops (Android tells the client first) and the data channel's connection
        // fails; while it is away nothing is offered.
        ShadowDeviceNetwork.announce(false)
        // The client must see the loss before WebRTC's network fails. Only then is RECONNECTING
        // expected, with no new offer while the network is down.
        client.getIsNetworkAvailableState().data!!.first { !it }
        WebRtcStandIn.setNetwork(false)
        dataChannel.first { it == MediaConnectionState.RECONNECTING }
        assertEquals(offer, server.conferences.getValue("call-1").offers.getValue("RT_1 datachannel"))

        // Back again: the data channel is offered anew and connects.
        ShadowDeviceNetwork.setNetwork(true)
        // setNetwork(true) restores WebRTC's network and also tells the callbacks, so this wait
        // covers both the new offer and the connection.
        dataChannel.first { it == MediaConnectionState.CONNECTED }
        val again = server.conferences.getValue("call-1").offers.getValue("RT_1 datachannel")
        // The new offer must differ from the saved one and still describe a data channel, whose
        // SDP media line is m=application.
        assertTrue(again != offer && again.contains("m=application"))
    }

    @Test
    fun inputsAreReplacedOnlyOnceCreated() = timed<Unit> {
        val client = RTCPMeetingsClient.instance()
        assertTrue(client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START)).isSuccess())
        // Before any input exists, a replace returns an error whose message is matched word for
        // word; it does not throw.
        assertEquals("Audio input is not created", client.replaceAudioInput(false).error!!.message)
        assertEquals("Video input is not created", client.replaceVideoInput(VideoCaptureSpec(640, 480, 15)).error!!.message)
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        assertTrue(client.replaceAudioInput(true).isSuccess())
        // The first video spec carries a Bitrate and the replacement spec does not; both calls are
        // expected to succeed.
        val bitrate = VideoCaptureSpec.Bitrate(100_000, 500_000, 1)
        assertTrue(client.createVideoInput(VideoCaptureSpec(640, 480, 15, bitrate)).isSuccess())
        val replaced = client.replaceVideoInput(VideoCaptureSpec(1280, 720, 30))
        assertTrue(replaced.error.toString(), replaced.isSuccess())
    }
}
