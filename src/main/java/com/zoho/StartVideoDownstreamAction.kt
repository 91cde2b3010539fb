package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class StartVideoDownstreamAction(private val request: OfferSdpPayload, private val manager: ConferenceController, private val listener: ConferenceDetails) {

    suspend fun start() {
        // Nothing is started without an offer SDP.
        if (request.offerSdp == null) return

        if (manager.state.configurations?.conferenceVideoRestricted == true) {
            // video is restricted at the conference level
        } else if (
            manager.state.configurations?.singleVideoConference == true
            && listener.globalPinUsersList?.contains(manager.state.configurations?.userId!!) == true
        ) {
            // single video conference and the local user is in the pinned users list
        } else {
            // A null candidate list becomes an empty one.
            val iceCandidates: List<IceCandidate> = IceCandidateMapper.toIceCandidates(request.remoteIceCandidates) ?: listOf()
            // runCatching covers only the launch call. The video downstream's flow runs later on the IO
            // dispatcher, so start returns before it finishes and its failures are not caught
            // here.
            runCatching<Unit> {
                manager.scope.launch(Dispatchers.IO) { SubscribeSdpFlowLambda(manager, request.offerSdp, SubCategory.START_MEETING, iceCandidates)(this) }
            }.toRTCPMeetingsClientResult()
        }
    }
}
