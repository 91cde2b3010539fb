package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The signalling of a downstream connection: its answer with the first local ICE candidate goes
 * to the server's answer call, later candidates to the ICE candidate call, and a reconnect asks
 * the server for a new offer. One request runs at a time, in the order the connection asked for
 * them, so the answer always reaches the server before its candidates.
 */
internal class DownStreamSignaling(
    private val controller: ConferenceController,
    private val connection: DownStreamConnection,
) : MediaStateListener {
    private val type = connection.mediaConnectionMode.toMediaType()
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun send(apiName: String, block: suspend (String) -> Any?) {
        controller.scope.launch(dispatcher) {
            val confId = controller.state.confId ?: return@launch
            RTCPMeetingsClient.logger?.logD(DownStreamSignaling::class.simpleName, "$apiName mediaConnectionMode=${connection.mediaConnectionMode}")
            block(confId)
        }
    }

    override fun onAnswerCreated(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean, retry: Boolean) =
        send("sendAnswerSDP") { controller.api.sendAnswerSDP(it, type, sdp, iceCandidate.candidate, reconnection, null) }

    override fun onIceCandidatesGathered() = send("sendIceCandidates") { confId ->
        val candidates = connection.collectIceCandidates()?.filterNotNull()
        if (!candidates.isNullOrEmpty()) controller.api.sendIceCandidates(confId, type, candidates, false, connection.reconnecting, null)
    }

    override fun onConnected(reconnection: Boolean) {
        // The meeting counts as connected once the audio from the other members comes in.
        if (type == MediaType.AUDIO) controller.state.setState(RTCPMeetingsState.CONNECTED)
    }

    override fun onReconnecting() = Unit

    override fun onReconnectNeeded() = restart()

    override fun restart() = send("sendReconnection") { confId ->
        val sessionId = controller.wmsConfiguration?.sessionId ?: controller.session?.wmsDetails?.sId ?: return@send null
        controller.api.sendReconnection(confId, type, sessionId, null)
    }
}

/**
 * The signalling of an upstream connection: its offer with the first local ICE candidate goes to
 * the server's offer call, later candidates to the ICE candidate call; the server's answer comes
 * back over WMS. Requests run one at a time, in order.
 */
internal class UpStreamSignaling(
    private val controller: ConferenceController,
    private val connection: CallConnection,
) : MediaConnectionRecovery {
    private val type = connection.mediaConnectionMode.toMediaType()
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun send(apiName: String, block: suspend (String) -> Any?) {
        controller.scope.launch(dispatcher) {
            val confId = controller.state.confId ?: return@launch
            RTCPMeetingsClient.logger?.logD(UpStreamSignaling::class.simpleName, "$apiName mediaConnectionMode=${connection.mediaConnectionMode}")
            block(confId)
        }
    }

    override fun onOfferCreated(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean) = send("sendOfferSDP") {
        ApiRequestWithOptionsTask("sendOfferSDP", controller.api, it, type, sdp, iceCandidate.candidate, reconnection, false, null).run()
    }

    override fun onIceCandidatesGathered() = send("sendIceCandidates") { confId ->
        val candidates = connection.collectIceCandidates()
        if (!candidates.isNullOrEmpty()) controller.api.sendIceCandidates(confId, type, candidates, true, connection.isUnused, null)
    }

    override fun onMuteChanged(reconnection: Boolean) = Unit

    override fun onConnectionClosed() = Unit
}
