package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class JoinAudioDownstreamAction(
    private val meetingSession: ConferenceController,
    private val request: ConferenceInfo
) {

    suspend fun run() {
        // A request without an offer SDP throws here, before any background work is started.
        val sdp =  request.offerSdp!!
        val subCategory =
            if (request.isReconnect) SubCategory.RECONNECT_AUDIO_DOWNSTREAM else SubCategory.JOIN_MEETING

        // A null mapping result becomes an empty list, so the SDP is still processed with no
        // remote candidates.
        val candidates: List<IceCandidate> =
            IceCandidateMapper.toIceCandidates(request.remoteIceCandidates) ?: emptyList()

        // The SDP is processed in the background; only a failure to start that work is reported
        // here. The audio downstream that runs takes the offer anew, under this step.
        runCatching {
            meetingSession.scope.launch(Dispatchers.IO) {
                val audioSession = meetingSession.mediaManager.audioSession ?: return@launch
                audioSession.subCategory = subCategory
                meetingSession.mediaManager.updateConfig(sdp, candidates, audioSession)
            }
        }.toRTCPMeetingsClientResult()
    }

}
