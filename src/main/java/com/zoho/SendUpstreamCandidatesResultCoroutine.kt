package com.zoho

internal class SendUpstreamCandidatesResultCoroutine(
    private val session: ConferenceController,
    private val mode: MediaType,
    private val config: IceCandidatesResult
) {
    suspend operator fun invoke() {
        val api = session.api
        // Throws NullPointerException if the session state has no conference id, before any
        // request is sent.
        val meetingId = session.state.confId!!
        val sdpType = mode
        val iceCandidate = config.iceCandidates
        // The candidates always go as an upstream's; only the reconnect flag comes from the
        // result.
        val isRtcpEnabled = true
        val isRtcpAvailable = config.reconnection
        val latestTimestamp = RtcpAnalytics.getLatestTimestamp(config.subCategory)
        api.sendIceCandidates(
            conferenceId = meetingId,
            type = sdpType,
            candidates = iceCandidate,
            isUpstream = isRtcpEnabled,
            isReconnection = isRtcpAvailable,
            timestamp = latestTimestamp
        )
    }
}
