package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.AudioEnabledDisabledNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.ConferenceACL
import com.zoho.rtcplatform.meetingsclient.domain.entities.EnableAudioRestrictedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Requests to speak and to share the screen and the moderators' audio restriction through
 * RTCPMeetingsClient.instance() against the meetings stand-in: as the host's client answers them,
 * and as a member's client raises them and is restricted, with the other user's device played
 * over the stand-in's REST API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpRequestsTest : MeetingsClientTestBase() {

    /**
     * Body for the member's attempt to turn its audio on. A 403 or 200 answer shows whether the
     * server, not just the client, is enforcing the restriction at that point.
     */
    private val unmute = """{"audio":{"muted":false}}"""

    @Test
    fun hostRestrictsAudioAndAnswersRequests() = timed {
        val client = RTCPMeetingsClient.instance()
        // START configs make this client the one that starts call-1, so it is the host whose
        // answers the member's requests await.
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        val ravi = Device("RT_2", "2222")
        // Ravi joins already muted, so the restriction below applies to a muted member without a
        // separate mute step.
        assertEquals(200, ravi.conference("PUT", "join", """{"audio":{"muted":true}}"""))
        // Waits for the join to reach this client, so the host's calls below find RT_2 as a
        // member.
        client.getMeetingsMemberCount().data!!.first { it == 2 }

        // The host keeps the members from unmuting; the member asks to speak and is let speak.
        assertTrue(client.restrictEnableAudio().isSuccess())
        // Read with plain first(), so the flag must already be set by the time restrictEnableAudio
        // returns. The member list on the next line is instead awaited until it fills.
        assertTrue(client.getEnableAudioRestrictedAllStatus().data!!.first())
        assertEquals(listOf("RT_2"), client.getEnableAudioRestrictedMemberIds().data!!.first { it.isNotEmpty() })
        assertEquals(403, ravi.conference("POST", "updateconnectionstatus", unmute))
        assertEquals(200, ravi.conference("POST", "raisespeakerrequest"))
        // single() fails if more than one request is listed, so this is the only pending request
        // to speak.
        val asking = client.getAllSpeakRequest().data!!.first { !it.isNullOrEmpty() }!!.single()
        assertEquals("RT_2" to "Ravi", asking.rtcpUserId to asking.name)
        assertTrue(client.approveSpeakRequest("RT_2").isSuccess())
        // Approving removes the request at once, so the count already reads 0. Approving also
        // lifts RT_2's own restriction, shown by the empty list and then the 200 to unmute.
        assertEquals(0, client.getAllSpeakRequestCount().data!!.first())
        client.getEnableAudioRestrictedMemberIds().data!!.first { it.isEmpty() }
        assertEquals(200, ravi.conference("POST", "updateconnectionstatus", unmute))
        // A second request is turned down; one answered already can't be answered again.
        assertEquals(200, ravi.conference("POST", "raisespeakerrequest"))
        assertTrue(client.isMemberRequestedToSpeak("RT_2").data!!.first { it })
        assertTrue(client.rejectSpeakRequest("RT_2").isSuccess())
        // The first reject removed RT_2's request, so a second reject of the same user finds
        // nothing and gets 404.
        assertEquals(404, client.rejectSpeakRequest("RT_2").error!!.responseCode)

        assertEquals(200, ravi.conference("POST", "sharerequest", """{"type":"screen"}"""))
        assertEquals(1, client.getAllScreenShareRequestCount().data!!.first { it == 1 })
        assertTrue(client.approveScreenShareRequest("RT_2").isSuccess())
        // Approving a share request clears it from the list, as rejecting does below.
        assertTrue(client.getAllScreenShareRequest().data!!.first()!!.isEmpty())
        assertEquals(200, ravi.conference("POST", "sharerequest", """{"type":"screen"}"""))
        client.getAllScreenShareRequestCount().data!!.first { it == 1 }
        assertTrue(client.rejectScreenShareRequest("RT_2").isSuccess())
        assertTrue(client.getAllScreenShareRequest().data!!.first()!!.isEmpty())
        assertTrue(client.unRestrictEnableAudio().isSuccess())
        // first { !it } returns only once the flag turns false, so the assertion checks that
        // unRestrictEnableAudio has taken effect.
        assertFalse(client.getEnableAudioRestrictedAllStatus().data!!.first { !it })
        // Muting all keeps them muted when asked to; asking all to unmute frees them.
        assertTrue(client.disableAudioAll(true).isSuccess())
        assertEquals(403, ravi.conference("POST", "updateconnectionstatus", unmute))
        assertTrue(client.askEnableAudioAll().isSuccess())
        assertEquals(200, ravi.conference("POST", "updateconnectionstatus", unmute))
        // One member's microphone off, kept off.
        assertTrue(client.disableUserAudio("RT_2", true).isSuccess())
        assertEquals(listOf("RT_2"), client.getEnableAudioRestrictedMemberIds().data!!.first { it.isNotEmpty() })
        assertEquals(403, ravi.conference("POST", "updateconnectionstatus", unmute))

        // WMS messages queued for RT_2 on the server, reduced to their opr names, with offer_sdp
        // left out so only messages caused by the steps above are compared.
        val toRavi = server.pending("RT_2").map { it["opr"]!!.jsonPrimitive.content }.filter { it != "offer_sdp" }
        // One entry per host action, in order: restrict all and unrestrict both send
        // unmute_restriction_status, mute-all and ask-all both send audio_mute_all, and the
        // single-user mute sends av_status. The first approval of a speak request sends only
        // approved_speaker_request, with no separate restriction message.
        assertEquals(
            listOf("unmute_restriction_status", "approved_speaker_request", "denied_speaker_request", "approved_share_request", "denied_share_request", "unmute_restriction_status",
                "audio_mute_all", "audio_mute_all", "av_status"),
            toRavi
        )
    }

    @Test
    fun memberIsRestrictedAsksToSpeakAndToShare() = timed {
        val asha = Device("RT_1", "1111")
        // The conference is started on the server for RT_1 directly, so this client, with JOIN
        // configs, comes in as a plain member.
        server.startConference("call-1", "RT_1", "Roadside help")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("2222", "call-1", "RT_2", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Ravi").isSuccess())
        client.isMeetingConnectionEstablished().data!!.first { it }
        // Waits for both the connection and a count of two before acting, so RT_1 is known to this
        // client.
        client.getMeetingsMemberCount().data!!.first { it == 2 }
        // A member answers no one's requests.
        assertEquals(403, client.approveSpeakRequest("RT_1").error!!.responseCode)

        // Restricts everyone's audio. The client then reports itself restricted, with scope ALL
        // and the acting user's name, Asha.
        assertEquals(200, asha.conference("POST", "unmuterestriction", """{"data_mode":"audio","unmute_restricted":true}"""))
        assertTrue(client.getEnableAudioRestrictedStatus().data!!.first { it })
        val restricted = client.getShowEnableAudioRestrictedNotifierState().data!!.first()
        assertEquals(EnableAudioRestrictedNotifierData.RestrictionScope.ALL to "Asha", restricted.scope to restricted.actionUserName)
        assertTrue(client.dismissEnableAudioRestrictedNotifierState().isSuccess())
        // While restricted, turning the microphone on fails.
        assertFalse(client.updateAudioStatus(true).isSuccess())

        // A request withdrawn is gone; one withdrawn already can't be withdrawn again.
        assertTrue(client.requestToSpeak().isSuccess())
        assertTrue(client.cancelRequestToSpeak().isSuccess())
        assertFalse(client.isMemberRequestedToSpeak("RT_2").data!!.first())
        // The withdrawn request no longer exists, so withdrawing it again gets 404.
        assertEquals(404, client.cancelRequestToSpeak().error!!.responseCode)
        assertTrue(client.requestToSpeak().isSuccess())
        assertTrue(client.isMemberRequestedToSpeak("RT_2").data!!.first())
        // The host's approval over REST both lifts this member's restriction and clears its
        // request flag, after which turning audio on succeeds.
        assertEquals(200, asha.conference("POST", "peers/RT_2/approvespeakerrequest"))
        assertFalse(client.getEnableAudioRestrictedStatus().data!!.first { !it })
        assertFalse(client.isMemberRequestedToSpeak("RT_2").data!!.first())
        assertTrue(client.updateAudioStatus(true).isSuccess())

        assertTrue(client.requestScreenShare().isSuccess())
        assertTrue(client.isMemberRequestedToScreenShare("RT_2").data!!.first())
        assertEquals(200, asha.conference("PUT", "peers/RT_2/approveshare"))
        // The approval notice carries the approving host's id and, for the denial below, the
        // host's name.
        assertEquals("RT_1", client.getShowScreenShareRequestApprovedNotifierState().data!!.first().actionUserId)
        assertTrue(client.requestScreenShare().isSuccess())
        assertEquals(200, asha.conference("PUT", "peers/RT_2/rejectshare"))
        assertEquals("Asha", client.getShowScreenShareRequestDeniedNotifierState().data!!.first().actionUserName)
        assertFalse(client.isMemberRequestedToScreenShare("RT_2").data!!.first())

        // The host turns this member's microphone off and keeps it off, then asks the member to turn it on.
        assertEquals(200, asha.conference("POST", "peers/RT_2/mute", """{"audio":{"muted":true},"unmute_restricted":true}"""))
        // A single-member mute with unmute_restricted true shows a DISABLED notice with scope YOU,
        // unlike the ALL scope of the conference-wide restriction above.
        assertEquals(AudioEnabledDisabledNotifierData.Status.DISABLED, client.getShowAudioEnabledDisabledNotifierState().data!!.first().status)
        assertEquals(EnableAudioRestrictedNotifierData.RestrictionScope.YOU, client.getShowEnableAudioRestrictedNotifierState().data!!.first().scope)
        assertTrue(client.getEnableAudioRestrictedStatus().data!!.first { it })
        assertTrue(client.dismissAudioEnabledDisabledNotifierState().isSuccess())
        // Unmuting with the restriction off turns the notice to ALLOW_ENABLE, and audio can be
        // turned on.
        assertEquals(200, asha.conference("POST", "peers/RT_2/mute", """{"audio":{"muted":false},"unmute_restricted":false}"""))
        assertEquals(AudioEnabledDisabledNotifierData.Status.ALLOW_ENABLE, client.getShowAudioEnabledDisabledNotifierState().data!!.first().status)
        assertTrue(client.updateAudioStatus(true).isSuccess())
        // The conference turns video restriction on.
        server.setConferenceAcl("call-1", 1 shl ConferenceACL.RESTRICT_UN_MUTE_VIDEO.ordinal)
        // The ACL is a bit mask with one bit per ConferenceACL entry at its ordinal. For example,
        // an ordinal of 3 would give 1 shl 3 = 8. Setting that bit raises the video-restricted
        // notice.
        assertTrue(client.getShowEnableVideoRestrictedNotifierState().data!!.first { it })
        assertTrue(client.getEnableVideoRestrictedStatus().data!!.first())
        assertTrue(client.dismissEnableVideoRestrictedNotifierState().isSuccess())
        // Dismissing clears only the notice; the restriction status read just before stays on.
        assertFalse(client.getShowEnableVideoRestrictedNotifierState().data!!.first())
    }
}
