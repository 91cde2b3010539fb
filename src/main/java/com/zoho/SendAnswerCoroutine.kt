package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendAnswer(
    session: ConferenceController,
    payload: RTCPMeetingsMediaData,
    subCategory: SubCategory
) {
    // The answer is always sent as VIDEO, and the conference id and sdp must be set, or !! throws.
    val result = session.api.sendAnswerSDP(
        session.state.confId!!,
        MediaType.VIDEO,
        payload.sdp!!,
        payload.iceCandidate?.candidate,
        payload.retry,
        RtcpAnalytics.getLatestTimestamp(subCategory)
    )
    // Once the server has the answer, its candidates are added to the connection and the local
    // ones gathered since the first go to it.
    if (result.isSuccess()) {
        val confId = session.state.confId!!
        val candidates = fetchIceCandidates(session.mediaManager, DownstreamCandidatesLauncher(session, confId, MediaType.VIDEO))
        withContext(Dispatchers.IO) { SetParticipantAclLambda(session, confId, MediaType.VIDEO, candidates)() }
    }
}
