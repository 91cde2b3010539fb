package com.zoho

import com.zoho.rtcp_core.connection.IceServer
import com.zoho.rtcp_core.connection.OfferAnswerOptions
import com.zoho.rtcp_core.connection.PeerConnection
import com.zoho.rtcp_core.connection.RtcConfiguration
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tests whether this network reaches one media server address ("protocol:ip:port"): a peer
 * connection with the address as its STUN server gathers its candidates, and a server-reflexive
 * (or relayed) one shows the address answers; none within two seconds, that it is blocked. The
 * result is reported once, on scope.
 */
internal class ConnectionProbe(
    private val scope: CoroutineScope,
    private val address: String,
    private val onResult: (Boolean) -> Unit,
) {
    private var peerConnection: PeerConnection? = null
    private var timeoutJob: Job? = null
    private var reported = false

    fun connect() {
        val parts = address.split(":")
        val connection = PeerConnection(RtcConfiguration(iceServers = listOf(IceServer(listOf("stun:${parts[parts.size - 2]}:${parts.last()}")))))
        peerConnection = connection
        connection.createDataChannel("reachability")
        connection.setPeerConnectionCallbacks(PeerConnectionEvents(onIceCandidate = { candidate ->
            if (candidate.candidate.contains("srflx") || candidate.candidate.contains("relay")) report(true)
        }, onIceConnectionChange = {}))
        timeoutJob = scope.launch {
            delay(2000L)
            report(false)
        }
        // Gathering starts once the offer is the local description.
        scope.launch { connection.createOffer(OfferAnswerOptions())?.let { connection.setLocalDescription(it) } }
    }

    private fun report(reachable: Boolean) {
        synchronized(this) {
            if (reported) return
            reported = true
        }
        timeoutJob?.cancel()
        scope.launch { onResult(reachable) }
    }

    /** Ends the test; subCategory names the step that ends it in the log. */
    fun disconnect(subCategory: SubCategory) {
        timeoutJob?.cancel()
        peerConnection?.close()
        peerConnection = null
        RTCPMeetingsClient.logger?.logD(ConnectionProbe::class.simpleName, "disconnect address=$address, subCategory=$subCategory")
    }
}
