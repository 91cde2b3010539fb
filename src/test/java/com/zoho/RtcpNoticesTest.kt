/*
 * Covers notices and reports rather than moderation itself. The host test forces ipVersion to ipv4
 * and waits for the reachability report to complete before starting the meeting. It then checks
 * what the server stub recorded and how the spotlight and speaker-visibility states read back. The
 * two participant tests join as RT_2 while a Device plays host RT_1. Each notice flow is awaited
 * until it is non-null and, where dismissed, read back as null.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaServerReachabilityReport
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.PrimaryAdminAssignedNotifierData.PrimaryAdminDetail
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.rtcplatform.meetingsclient.domain.entities.SecondaryAdminAssignedRemovedNotifierData.SecondaryAdminDetail
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The meeting's reachability report, spotlight state and visibility setting as the host's own
 * client sees them, and the co-host and primary-admin notices a participant's client gets, through
 * RTCPMeetingsClient.instance() against the meetings stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpNoticesTest : MeetingsClientTestBase() {

    @Test
    fun hostSeesReachabilityAndOwnSpotlight() = timed<Unit> {
        val client = RTCPMeetingsClient.instance()
        // copy keeps the other START settings and changes only the IP version.
        val configs = configs(RTCPMeetingsRemoteConfigs.Action.START).copy(ipVersion = "ipv4")
        assertTrue(client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs).isSuccess())
        // The media server's address that the server allocates is tested before the meeting starts.
        val report = client.getMediaServerReachabilityReport().data!!.first { it?.getTestStatus() == MediaServerReachabilityReport.Status.COMPLETED }!!
        // The only address tested is UDP on the server stub's port at loopback, and its status is
        // ALLOWED.
        assertEquals(listOf(MediaServerReachabilityReport.MediaServerIPState("udp", "${server.port}", "127.0.0.1", MediaServerReachabilityReport.MediaServerIPState.Status.ALLOWED)), report.ipStates)
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        val conference = server.conferences.getValue("call-1")
        // The server's address map for RT_1 records the UDP address as whitelisted, so the test
        // result reached the server.
        assertEquals("true", conference.addressMaps.getValue("RT_1").jsonObject["udp"]!!.jsonObject["isWhiteListed"]!!.jsonPrimitive.content)

        val ravi = Device("RT_2", "2222")
        assertEquals(200, ravi.conference("PUT", "join", """{"audio":{"muted":false}}"""))
        client.getMeetingsMemberCount().data!!.first { it == 2 }
        assertTrue(client.bringToSpotlight(listOf("RT_2")).isSuccess())
        assertTrue(client.getSpotLightEnabledState().data!!.first { it })
        // Passing false restricts the other speakers' visibility, as both the client flow and the
        // server flag then show.
        assertTrue(client.configureOtherSpeakersVisibilityInSpotlight(false).isSuccess())
        assertTrue(client.otherSpeakersVisibilityRestrictedInSpotlight().data!!.first { it })
        assertTrue(conference.restrictSpeakersVideo)
    }

    @Test
    fun participantIsToldOfCoHostsAndOfBeingMadePrimaryAdmin() = timed<Unit> {
        val asha = Device("RT_1", "1111")
        server.startConference("call-1", "RT_1", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("2222", "call-1", "RT_2", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Ravi").isSuccess())
        client.getMeetingsMemberCount().data!!.first { it == 2 }

        assertEquals(200, asha.conference("POST", "peers/RT_2/cohost"))
        // The notice names the new co-host, along with who assigned it and the primary admin's id.
        val coHosts = client.getShowSecondaryAdminAssignedRemovedNotifierState().data!!.first { it != null }!!
        assertEquals(listOf(SecondaryAdminDetail("RT_2", "Ravi")), coHosts.assignedSecondaryAdmins)
        assertEquals("Asha" to "RT_1", coHosts.actionUserName to coHosts.primaryAdminId)
        assertTrue(client.dismissSecondaryAdminAssignedRemovedNotifierState().isSuccess())
        // Dismissing clears the notice state to null.
        assertNull(client.getShowSecondaryAdminAssignedRemovedNotifierState().data!!.first())

        assertEquals(200, asha.conference("POST", "peers/RT_2/host"))
        val handedOver = client.getShowAssignedAsPrimaryAdminNotifierState().data!!.first { it != null }!!
        assertEquals(PrimaryAdminDetail("RT_2", "Ravi", MemberRole.PRIMARY_ADMIN), handedOver.assignedPrimaryAdmin)
        // The former host stays on as a participant after handing over.
        assertEquals(PrimaryAdminDetail("RT_1", "Asha", MemberRole.PARTICIPANT), handedOver.previousPrimaryAdmin)
        assertTrue(client.dismissAssignedAsPrimaryAdminNotifierState().isSuccess())
        assertNull(client.getShowAssignedAsPrimaryAdminNotifierState().data!!.first())
    }

    @Test
    fun hostWhoLeavesNamesTheParticipantPrimaryAdmin() = timed<Unit> {
        val asha = Device("RT_1", "1111")
        server.startConference("call-1", "RT_1", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("2222", "call-1", "RT_2", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        // This participant joins without creating an audio input first.
        assertTrue(client.joinMeeting("Ravi").isSuccess())
        client.getMeetingsMemberCount().data!!.first { it == 2 }

        // The leave request's body names RT_2 as the new host.
        assertEquals(200, asha.conference("POST", "leave", """{"host_id":"RT_2"}"""))
        val notice = client.getShowAssignedAsPrimaryAdminNotifierState().data!!.first { it != null }!!
        // Unlike a hand-over, the host who left is reported with role NONE.
        assertEquals(PrimaryAdminDetail("RT_1", "Asha", MemberRole.NONE), notice.previousPrimaryAdmin)
        // The client's own role flow then reaches PRIMARY_ADMIN.
        client.getCurrentMemberRoleObservable().data!!.first { it == MemberRole.PRIMARY_ADMIN }
    }
}
