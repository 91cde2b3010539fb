package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ScreenShareStartLambda(
    private val manager: ConferenceController,
    private val request: ConferenceInfo,
) {
    suspend operator fun invoke() {
        // Either !! throws before anything starts if the sharer's id or the offer SDP is unset.
        val meetingKey = request.sessionId!!
        val offerSdp = request.offerSdp!!

        // Reconnect wins even when connectionMode is "planB"; any other mode falls through to
        // SCREEN_SHARE.
        val joinMode = when {
            request.isReconnect -> {
                SubCategory.RECONNECT_SCREEN_SHARE_DOWNSTREAM
            }

            request.connectionMode == "planB" -> {
                SubCategory.JOIN_MEETING
            }

            else -> {
                SubCategory.SCREEN_SHARE
            }
        }

        // A null mapping result becomes an empty list, so the report never gets null candidates.
        val remoteCandidates: List<IceCandidate> = IceCandidateMapper.toIceCandidates(request.remoteIceCandidates) ?: emptyList()

        // The screen-share downstream answers the sharer's offer; its flow runs on IO in the
        // session's scope.
        manager.scope.launch(Dispatchers.IO) {
            OfferSdpFlowLambda(
                repository = manager,
                offerSdp = offerSdp,
                subCategory = joinMode,
                remoteIceCandidates = remoteCandidates,
                callId = meetingKey,
            )(this)
        }
    }
}
