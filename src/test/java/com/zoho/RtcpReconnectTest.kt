package com.zoho

import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsRemoteConfigs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.webrtc.WebRtcStandIn

/**
 * A meeting of the calls UI (RTCPMeetingsClient.instance()) when the device's network drops and
 * comes back, against the meetings server stand-in and the WebRTC stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowDeviceNetwork::class])
class RtcpReconnectTest : MeetingsClientTestBase() {

    /** What the client logs, which tells when its reconnects looked at the network. */
    private val logs = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Before
    fun logger() {
        RTCPMeetingsClient.setRTCPMeetingsClientLogger(object : RTCPMeetingsClientLogger {
            override fun logD(tag: String?, message: Any) { logs.add(message.toString()) }
            override fun logE(tag: String?, message: Any) { logs.add(message.toString()) }
        })
    }

    @After
    fun network() {
        WebRtcStandIn.setNetwork(true)
        ClientAccessToken.expiryTimes.remove("RT_1")
    }

    private fun requests(path: String) = server.requests.count { it.endsWith(path) }

    private suspend fun session(): RTCPMeetingsClient {
        val client = RTCPMeetingsClient.instance()
        assertTrue(client.initMeetingSession("1111", "call-1", "RT_1", "auth", configs(RTCPMeetingsRemoteConfigs.Action.START)).isSuccess())
        return client
    }

    @Test
    fun callReconnectsOnceTheNetworkIsBack() = timed(60) {
        val client = session()
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        val up = client.getMediaConnectionState(MediaConnectionType.AUDIO_UP_STREAM).data!!
        val down = client.getMediaConnectionState(MediaConnectionType.AUDIO_DOWN_STREAM).data!!
        up.first { it == MediaConnectionState.CONNECTED }
        down.first { it == MediaConnectionState.CONNECTED }
        // The data channel, opened on start, has made its offer too.
        client.getMediaConnectionState(MediaConnectionType.DATA_CHANNEL).data!!.first { it == MediaConnectionState.CONNECTED }
        val offers = requests("/conferences/call-1/offer")

        // The network drops: Android tells the client, both audio connections fail and are
        // reported as reconnecting, and while the device has no network the client offers nothing anew.
        ShadowDeviceNetwork.announce(false)
        client.getIsNetworkAvailableState().data!!.first { !it }
        WebRtcStandIn.setNetwork(false)
        up.first { it == MediaConnectionState.RECONNECTING }
        down.first { it == MediaConnectionState.RECONNECTING }
        val checks = logs.size
        while (logs.drop(checks).count { "startReconnection" in it && "isNetworkAvailable=false" in it } < 4) delay(50)
        assertEquals(offers, requests("/conferences/call-1/offer"))
        assertEquals(0, requests("/conferences/call-1/reconnect"))

        // Back again: the microphone is offered anew, the server asked for a new offer of the
        // call's audio, and both connect again.
        ShadowDeviceNetwork.setNetwork(true)
        up.first { it == MediaConnectionState.CONNECTED }
        down.first { it == MediaConnectionState.CONNECTED }
        assertTrue(requests("/conferences/call-1/offer") > offers)
        assertEquals(1, requests("/conferences/call-1/reconnect"))
    }

    @Test
    fun callAudioNotConnectedInTenSecondsIsAskedForAgain() = timed<Unit>(60) {
        val client = session()
        // Media cannot get through at first, though the device has its network.
        WebRtcStandIn.setNetwork(false)
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        // Ten seconds on, the call's audio, still not connected, is asked of the server anew.
        while (requests("/conferences/call-1/reconnect") == 0) delay(100)
        WebRtcStandIn.setNetwork(true)
        client.getMediaConnectionState(MediaConnectionType.AUDIO_DOWN_STREAM).data!!.first { it == MediaConnectionState.CONNECTED }
    }

    @Test
    fun startIsRetriedWhenItsWmsMessageIsLost() = timed(60) {
        val client = session()
        client.createAudioInput(true, false)
        // The WMS server goes down (once the poll under way has ended) and, restarting, loses the
        // start message of the call.
        server.wmsUnavailable = true
        val polls = requests("/wmsevent")
        while (requests("/wmsevent") <= polls) delay(50)
        val started = client.startMeeting("Roadside help", "Asha")
        assertTrue(started.error.toString(), started.isSuccess())
        server.restartWms()
        server.wmsUnavailable = false

        // The client asks the server to retry the start; its start message brings the call's audio.
        client.getMediaConnectionState(MediaConnectionType.AUDIO_UP_STREAM).data!!.first { it == MediaConnectionState.CONNECTED }
        assertTrue(requests("/conferences/call-1/retry") >= 1)
        assertEquals(true, server.conferences.getValue("call-1").offers["RT_1 audio"]?.contains("m=audio"))
    }

    @Test
    fun expiredTokenIsRenewedBeforeTheNextCall() = timed(60) {
        val client = session()
        client.createAudioInput(true, false)
        assertTrue(client.startMeeting("Roadside help", "Asha").isSuccess())
        client.getMediaConnectionState(MediaConnectionType.AUDIO_UP_STREAM).data!!.first { it == MediaConnectionState.CONNECTED }
        client.isMeetingConnectionEstablished().data!!.first { it }

        // The token's time is up: the next call renews it first.
        ClientAccessToken.expiryTimes["RT_1"] = 0L
        val muted = client.updateAudioStatus(false)
        assertTrue(muted.error.toString(), muted.isSuccess())
        assertTrue(requests("/users/RT_1/updateclienttoken") >= 1)
        assertEquals(true, server.conferences.getValue("call-1").audioMuted["RT_1"])
        // The new token lasts the hour the server gave it.
        assertTrue(ClientAccessToken.expiryTimes.getValue("RT_1") > System.currentTimeMillis() + 3_000_000)
    }
}
