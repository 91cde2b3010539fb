package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The signalling of a downstream connection: its answer with the first local ICE candidate goes
 * to the server's answer call (which then sends the candidates gathered since), and a reconnect
 * asks the server for a new offer. One request runs at a time, in the order the connection asked
 * for them.
 */
internal class DownStreamSignaling(
    private val controller: ConferenceController,
    private val connection: DownStreamConnection,
    /** The member whose screen a screen-share downstream receives; the server's peer calls name it. */
    private val peerId: String? = null,
) : ConnectionCallback {
    private val type = connection.mediaConnectionMode.toMediaType()
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun send(apiName: String, block: suspend (String) -> Any?) {
        controller.scope.launch(dispatcher) {
            val confId = controller.state.confId ?: return@launch
            RTCPMeetingsClient.logger?.logD(DownStreamSignaling::class.simpleName, "$apiName mediaConnectionMode=${connection.mediaConnectionMode}")
            block(confId)
        }
    }

    override fun onAnswerCreated(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean, retry: Boolean) = when {
        // A screen share's answer goes to the sharer's peer, then the candidates gathered since.
        type == MediaType.SCREEN_SHARE && peerId != null -> send("sendScreenShareAnswerSDP") { confId ->
            SendScreenShareAnswerLambda(controller, peerId, RTCPMeetingsMediaData(ConnectionEvent.ANSWER, sdp = sdp, iceCandidate = iceCandidate, retry = reconnection), SubCategory.SCREEN_SHARE).invoke()
            val sendCandidates = { candidates: List<String>, _: Boolean, subCategory: SubCategory ->
                send("sendScreenShareIceCandidates") { SendScreenShareIceCandidates(controller, it, peerId, candidates, false, subCategory)() }
            }
            val candidates = AddIceCandidatesLambda(controller.mediaManager, sendCandidates)()
            SendScreenShareIceCandidates(controller, confId, peerId, candidates.iceCandidates, false, SubCategory.SCREEN_SHARE)()
        }
        else -> send("sendAnswerSDP") {
            val answer = RTCPMeetingsMediaData(ConnectionEvent.ANSWER, sdp = sdp, iceCandidate = iceCandidate, reconnection = reconnection, retry = retry)
            if (type == MediaType.VIDEO) sendAnswer(controller, answer, connection.subCategory)
            else sendAnswerSdpCoroutine(connection.subCategory, controller, answer)
        }
    }

    override fun onConnected(reconnection: Boolean) {
        // The sharer's screen shows once it comes in.
        if (type == MediaType.SCREEN_SHARE && peerId != null) send("screenShareMember") { screenShareMemberCoroutine(peerId, controller) }
        // The meeting counts as connected once the audio from the other members comes in.
        if (type == MediaType.AUDIO) controller.state.setState(RTCPMeetingsState.CONNECTED)
    }

    override fun onFailed() = Unit

    override fun onScreenShareStreamId(screenShareStreamId: String) = Unit

    override fun onReconnection() = send("sendReconnection") { confId ->
        if (type == MediaType.AUDIO) return@send SendReconnectionAction(controller, connection.subCategory)()
        val sessionId = controller.wmsConfiguration?.sessionId ?: controller.session?.wmsDetails?.sId ?: return@send null
        controller.api.sendReconnection(confId, type, sessionId, null)
    }
}

/**
 * The signalling of an upstream connection: its offer with the first local ICE candidate goes to
 * the server's offer call; the server's answer comes back over WMS. Requests run one at a time,
 * in order.
 */
internal class UpStreamSignaling(
    private val controller: ConferenceController,
    private val connection: CallConnection,
) : SignalingListener {
    private val type = connection.mediaConnectionMode.toMediaType()
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun send(apiName: String, block: suspend (String) -> Any?) {
        controller.scope.launch(dispatcher) {
            val confId = controller.state.confId ?: return@launch
            RTCPMeetingsClient.logger?.logD(UpStreamSignaling::class.simpleName, "$apiName mediaConnectionMode=${connection.mediaConnectionMode}")
            block(confId)
        }
    }

    override fun onIceCandidate(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean, retry: Boolean) {
        val offer = RTCPMeetingsMediaData(ConnectionEvent.OFFER, sdp = sdp, iceCandidate = iceCandidate, reconnection = reconnection, retry = retry)
        when (type) {
            // The screen's offer starts the screen share on the server, with the capture size.
            MediaType.SCREEN_SHARE -> send("startScreenShare") {
                val subCategory = if (reconnection) SubCategory.RECONNECT_SCREEN_SHARE_UPSTREAM else SubCategory.SCREEN_SHARE
                ScreenShareCoroutine(subCategory, controller, offer)()
            }
            MediaType.VIDEO -> send("sendOfferSDP") { sendOfferSdp(controller, offer, connection.currentSubCategory) }
            else -> send("sendOfferSDP") { SendOfferSdpAction(connection.currentSubCategory, controller, offer)(controller.scope) }
        }
    }

    override fun onMuteChanged(reconnection: Boolean) {
        // The sharer's own screen shows among the members once its upstream is up.
        if (type != MediaType.SCREEN_SHARE) return
        controller.state.setScreenShareActive(true)
        val userId = controller.state.configurations?.userId ?: return
        send("screenShareMember") { screenShareMemberCoroutine(userId, controller) }
    }

    override fun onConnectionClosed() = Unit
}
