package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the meeting for [request] when it carries an offer SDP.
 *
 * The work is launched on the IO dispatcher in the controller's scope; a
 * failure to launch is turned into a client result.
 */
internal class StartAudioDownstreamAction(
    private val request: OfferSdpPayload,
    private val controller: ConferenceController,
) {
    suspend operator fun invoke() {
        // Without an offer SDP, nothing is launched and no result is built.
        val offerSdp = request.offerSdp ?: return
        val sdpAttributes = SubCategory.START_MEETING
        // A null from the mapper means no candidates, not an error.
        val iceCandidates: List<IceCandidate> = IceCandidateMapper.toIceCandidates(request.remoteIceCandidates) ?: emptyList()
        // The result is discarded. runCatching only covers the launch call, so failures inside the
        // launched block are not caught here.
        runCatching { controller.scope.launch(Dispatchers.IO) { InitiateCallbackFlowLambda(controller, offerSdp, sdpAttributes, iceCandidates).invoke(this) }; Unit }.toRTCPMeetingsClientResult()
    }
}
