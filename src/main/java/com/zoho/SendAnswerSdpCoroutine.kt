package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendAnswerSdpCoroutine(timestamp: SubCategory, sessionManager: ConferenceController, answer: RTCPMeetingsMediaData) {
    val api = sessionManager.api
    // Throws NullPointerException if the state has no conference id or the answer has no SDP,
    // while a missing ICE candidate is passed on as null.
    val host = sessionManager.state.confId!!
    val type = MediaType.AUDIO
    val sdp = answer.sdp!!
    val iceCandidate = answer.iceCandidate?.candidate
    val retry = answer.retry
    val messageTime = RtcpAnalytics.getLatestTimestamp(timestamp)

    val result = withContext(Dispatchers.IO) {
        SendAnswerRequest("sendAnswerSDP", api, host, type, sdp, iceCandidate, retry , messageTime).run()
    }
    // Once the server has the answer, its candidates are added to the connection and the local
    // ones gathered since the first go to it.
    if (result.isSuccess()) {
        val candidates = AddIceCandidatesTask(sessionManager.mediaManager, CandidatesLambda(sessionManager, host, type))()
        withContext(Dispatchers.IO) { SendDownstreamCandidatesResultCoroutine(sessionManager, host, type, candidates).join(this) }
    }
}
