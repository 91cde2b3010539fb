/*
 * Tests screen share end to end. As sharer, the client sends its screen's offer, candidates and
 * size to the server, and the other member gets offer_sdp and screen_share_end. As viewer, it
 * receives a screen another member posts, answers it, shows its track, and reconnects it after a
 * network drop. A final test covers a start without a session or capture. device validates a user
 * once, keeps the token, and returns a closure for that user's REST calls. until polls a
 * condition. opr picks a named message out of the server's queue for a user, and checks this
 * test's local database and internal repository state.
 */
package com.zoho

import android.content.Intent
import android.media.projection.MediaProjection
import com.zoho.rtcp_core.connection.ScreenShareManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.webrtc.WebRtcStandIn
import java.net.HttpURLConnection
import java.net.URL

/**
 * Screen share through RTCPMeetingsClient.instance() against the meetings and WebRTC stand-ins:
 * this user's screen going to the server and the other member, and another member's screen
 * coming in; the other member's device is played over the stand-in's REST API.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpScreenShareTest : MeetingsClientTestBase() {

    /** A REST call of the other member's device, with the token its validation gives. */
    private fun device(userId: String, otp: String): (String, String, String?) -> Int {
        // Returns the status and body. The body is read from the input stream below 300 and from
        // the error stream otherwise, and a missing stream gives an empty string.
        fun call(method: String, path: String, token: String?, body: String?): Pair<Int, String> {
            val connection = URL("${server.baseUrl}/_wmsrtc/v2/$path").openConnection() as HttpURLConnection
            connection.requestMethod = method
            // The header is sent only when a token is given, so the validate call goes without
            // one.
            token?.let { connection.setRequestProperty("x-client-access-token", it) }
            // doOutput is set before writing, so the body is sent with the request.
            body?.let { b -> connection.doOutput = true; connection.outputStream.use { it.write(b.toByteArray()) } }
            val code = connection.responseCode
            return code to ((if (code < 300) connection.inputStream else connection.errorStream)?.use { it.readBytes().decodeToString() } ?: "")
        }
        // Validates with the call key and OTP and takes clientaccesstoken from the JSON reply. If
        // that field is missing, !! throws and the test fails in setup.
        val token = Json.parseToJsonElement(call("GET", "users/$userId/validate?callkey=call-1&clientotp=$otp", null, null).second)
            .jsonObject["clientaccesstoken"]!!.jsonPrimitive.content
        // The closure fixes conference call-1 and the token, and gives back only the status code.
        return { method, path, body -> call(method, "conferences/call-1/$path", token, body).first }
    }

    /**
     * Polls every 20 ms and has no limit of its own.
     */
    private suspend fun until(condition: () -> Boolean) {
        while (!condition()) delay(20)
    }

    /**
     * Gives ScreenShareManager a projection intent and callback so startScreenShare can create a
     * track. The last test disposes this to show what happens without it.
     */
    private fun screenCapture() = ScreenShareManager.configureScreenSharing(Intent(), object : MediaProjection.Callback() {})

    /** The WMS message of kind opr about the screen share queued for the user. */
    private fun opr(userId: String, name: String) = server.pending(userId)
        .firstOrNull { it["opr"]!!.jsonPrimitive.content == name && (name != "offer_sdp" || it["connectionType"]?.jsonPrimitive?.content == "screenshare") }

    @Test
    fun sharedScreenGoesToTheServerAndTheOtherMember() = timed<Unit> {
        screenCapture()
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        val ravi = device("RT_2", "2222")
        assertEquals(200, ravi("PUT", "join", """{"audio":{"muted":false}}"""))
        client.getMeetingsMemberCount().data!!.first { it == 2 }
        val conference = server.conferences.getValue("call-1")
        // The data channel's candidates gathered after its offer reach the server too.
        until { conference.candidates["RT_1 datachannel"].orEmpty().any { it.contains("typ relay") } }

        // The server records the size as "width x height". 1280, 720 reads "1280 x 720", and the
        // resize below to 720, 1280 reads "720 x 1280".
        assertTrue(client.startScreenShare(VideoCaptureSpec(1280, 720, 15)).isSuccess())
        // The screen's offer, with its size, starts the share; the server's answer connects it.
        val sharer = client.getScreenShare().data!!.first()
        assertEquals("RT_1", sharer.rtcpUserId)
        assertEquals(ViewType.SCREEN_SHARE, sharer.viewType)
        assertTrue(conference.offers.getValue("RT_1 screen").contains("m=video"))
        assertEquals("1280 x 720", conference.screenSize)
        // The screen's later candidates go to this member's peer.
        until { conference.candidates["RT_1 screen"].orEmpty().any { it.contains("typ relay") } }
        // The server answers the sharer before it queues the others' messages.
        until { opr("RT_2", "offer_sdp") != null }
        // The offer queued for RT_2 names RT_1 as its sessionId, so the viewer can tell whose
        // screen it is.
        assertEquals("RT_1", opr("RT_2", "offer_sdp")?.get("sessionId")?.jsonPrimitive?.content)
        assertTrue(client.resizeScreenShareContent(VideoCaptureSpec(720, 1280, 15)).isSuccess())
        assertEquals("720 x 1280", conference.screenSize)

        assertTrue(client.stopScreenShare().isSuccess())
        // The server has cleared the sharer by the time stopScreenShare returns success.
        assertNull(conference.screenSharer)
        // The released screen channel no longer counts as connected.
        assertFalse((client as com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl).repository!!.state.screenChannelConnected.value)
        // Reading the repository needs the client cast to RTCPMeetingsClientImpl.
        until { opr("RT_2", "screen_share_end") != null }
        assertEquals("RT_1", opr("RT_2", "screen_share_end")?.get("screenSharerId")?.jsonPrimitive?.content)
        val repository = (client as com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl).repository!!
        // Polls the local database for call-1's sharer row, mapping column 2 as a non-null string,
        // until no row is left.
        until { ScreenShareMemberQuery(repository.database.meetingsMemberQueries, "call-1") { it.getString(2)!! }.executeAsOneOrNull() == null }
        // Nothing is shared any more.
        assertEquals(409, client.stopScreenShare().error!!.responseCode)
    }

    @Test
    fun otherMembersScreenComesInAndGoes() = timed<Unit> {
        // The conference is started on the server for RT_1, so this client joins it as a viewer.
        server.startConference("call-1", "RT_1", "Roadside help")
        val asha = device("RT_1", "1111")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("2222", "call-1", "RT_2", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Ravi").isSuccess())
        client.getMeetingsMemberCount().data!!.first { it == 2 }

        // The \\r\\n in the Kotlin string become \r\n escapes inside the JSON body, which the
        // server reads as the line breaks of the SDP.
        val offer = "v=0\\r\\no=- 9 2 IN IP4 127.0.0.1\\r\\ns=-\\r\\nt=0 0\\r\\nm=video 9 UDP/TLS/RTP/SAVPF 96\\r\\na=mid:0\\r\\na=sendrecv\\r\\n"
        // Height and width are sent as strings.
        assertEquals(200, asha("POST", "screenshare", """{"description":"$offer","ice_candidate":"candidate:1","screen_height":"720","screen_width":"1280"}"""))
        // The screen-share downstream answers the sharer's peer; once it is up the sharer shows.
        assertEquals("RT_1", client.getScreenShare().data!!.first().rtcpUserId)
        val conference = server.conferences.getValue("call-1")
        // Waits until this viewer's answer and relay candidates for the screen reach the server.
        until { conference.answers["RT_2 screen"]?.contains("m=video") == true }
        until { conference.candidates["RT_2 screen"].orEmpty().any { it.contains("typ relay") } }
        // The sharer's member carries the screen the screen-share downstream receives.
        val controller = (client as com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl).repository!!
        // Waits until the secondary session holds a received video stream.
        until { controller.mediaManager.secondarySession?.videoStreams?.isNotEmpty() == true }
        var shown: RTCPMeetingsMember? = null
        // Passes the sharer member through MemberVideoEnrichingCollector, which hands the result
        // to the callback. single() on the next line requires exactly one stream.
        MemberVideoEnrichingCollector({ shown = it }, controller).emit(client.getScreenShare().data!!.first())
        assertEquals(controller.mediaManager.secondarySession!!.videoStreams.values.single().videoTrack, shown?.meetingVideo?.videoTrack)

        // DELETE ends the share, and the local sharer row is then polled until it is gone.
        assertEquals(200, asha("DELETE", "screenshare", null))
        val repository = (client as com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl).repository!!
        until { ScreenShareMemberQuery(repository.database.meetingsMemberQueries, "call-1") { it.getString(2)!! }.executeAsOneOrNull() == null }
    }

    @Test
    fun viewerGetsTheScreenAgainOnceTheNetworkIsBack() = timed(60) {
        server.startConference("call-1", "RT_1", "Roadside help")
        val asha = device("RT_1", "1111")
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("2222", "call-1", "RT_2", "auth", configs(RTCPMeetingsRemoteConfigs.Action.JOIN))
        client.createAudioInput(true, false)
        assertTrue(client.joinMeeting("Ravi").isSuccess())
        val offer = "v=0\\r\\no=- 9 2 IN IP4 127.0.0.1\\r\\ns=-\\r\\nt=0 0\\r\\nm=video 9 UDP/TLS/RTP/SAVPF 96\\r\\na=mid:0\\r\\na=sendrecv\\r\\n"
        assertEquals(200, asha("POST", "screenshare", """{"description":"$offer","ice_candidate":"candidate:1","screen_height":"720","screen_width":"1280"}"""))
        // The screen-share downstream state is watched from CONNECTED, through RECONNECTING, and
        // back to CONNECTED.
        val screen = client.getMediaConnectionState(MediaConnectionType.SCREEN_SHARE_DOWN_STREAM).data!!
        screen.first { it == MediaConnectionState.CONNECTED }

        // The network drops and comes back: the screen-share downstream asks the sharer's peer to
        // reconnect, and the screen offered anew connects it again.
        ShadowDeviceNetwork.announce(false)
        client.getIsNetworkAvailableState().data!!.first { !it }
        WebRtcStandIn.setNetwork(false)
        screen.first { it == MediaConnectionState.RECONNECTING }
        ShadowDeviceNetwork.setNetwork(true)
        screen.first { it == MediaConnectionState.CONNECTED }
        // Exactly one reconnect is asked for the sharer's peer, and the same sharer is shown again
        // afterward.
        assertEquals(1, server.requests.count { it.endsWith("/peers/RT_1/reconnect") })
        assertEquals("RT_1", client.getScreenShare().data!!.first().rtcpUserId)
    }

    @Test
    fun screenShareNeedsTheScreenCaptureAndASession() = timed<Unit> {
        // Fails here with no session started.
        assertFalse(RTCPMeetingsClient.instance().startScreenShare(VideoCaptureSpec(1280, 720, 15)).isSuccess())
        // Clears any screen capture configured earlier in the process, so the start below has no
        // capture to use.
        ScreenShareManager.dispose()
        val client = RTCPMeetingsClient.instance()
        client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START))
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        // Without the host app's screen capture permission no track is made and nothing is offered.
        assertEquals("Screen share track is not created", client.startScreenShare(VideoCaptureSpec(1280, 720, 15)).error!!.message)
        // No screen share request reaches the server.
        assertFalse(server.requests.any { it.endsWith("/screenshare") })
    }
}
