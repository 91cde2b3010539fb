package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class JoinVideoAction(
    private val owner: ConferenceController,
    private val request: ConferenceInfo,
) {
    /**
     * Returns without subscribing when there is no offer SDP or video is restricted for the
     * conference.
     */
    suspend operator fun invoke() {
        val offerSdp = request.offerSdp ?: return
        val configuration = owner.state.configurations
        if (configuration?.conferenceVideoRestricted == true) return
        if (configuration?.singleVideoConference == true) {
            // In a single-video conference nothing is subscribed when the local user is in the pinned list
            if (request.globalPinUsersList?.contains(configuration.userId!!) == true) return
        }

        val reason = if (request.isReconnect) SubCategory.RECONNECT_VIDEO_DOWNSTREAM else SubCategory.JOIN_MEETING

        // Missing remote candidates become an empty list rather than stopping the join.
        val iceCandidates: List<IceCandidate> = IceCandidateMapper.toIceCandidates(request.remoteIceCandidates) ?: emptyList()

        // Only a failure to launch is caught; errors inside the video downstream's flow happen later in
        // the launched coroutine, after invoke has returned.
        val result = try {
            owner.scope.launch(Dispatchers.IO) {
                SubscribeSdpFlowLambda(owner, offerSdp, reason, iceCandidates)(this)
            }
            Result.success(Unit)
        } catch (t: Throwable) {
            Result.failure(t)
        }
        result.toRTCPMeetingsClientResult()
    }
}
