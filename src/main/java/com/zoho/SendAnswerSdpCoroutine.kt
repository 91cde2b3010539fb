package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendAnswerSdpCoroutine(timestamp: SubCategory, sessionManager: ConferenceController, answer: RTCPMeetingsMediaData) {
    val api = sessionManager.api
    // Throws NullPointerException if the state has no conference id or the answer has no SDP,
    // while a missing ICE candidate is passed on as null.
    val host = sessionManager.state.confId!!
    val type = MediaType.AUDIO
    val sdp = answer.sdp!!
    val iceCandidate = answer.iceCandidate?.candidate
    val retry = answer.retry
    val messageTime = CallStateUpdater.getLatestTimestamp(timestamp)

    withContext(Dispatchers.IO) {
        ApiRequestCoroutine2("sendAnswerSDP", null, api, host, type, sdp, iceCandidate, retry , messageTime).invoke(this)
    }
}
