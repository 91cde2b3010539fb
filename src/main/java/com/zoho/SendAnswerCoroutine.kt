package com.zoho

internal suspend fun sendAnswer(
    session: ConferenceController,
    payload: RTCPMeetingsMediaData,
    subCategory: SubCategory
) {
    // The answer is always sent as VIDEO, and the conference id and sdp must be set, or !! throws.
    session.api.sendAnswerSDP(
        session.state.confId!!,
        MediaType.VIDEO,
        payload.sdp!!,
        payload.iceCandidate?.candidate,
        payload.retry,
        getLatestTimestamp(subCategory)
    )
}
