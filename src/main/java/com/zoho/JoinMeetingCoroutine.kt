package com.zoho

class JoinMeetingCoroutine(
    private val session: ConferenceController,
    private val mode: VideoControlStatus,
    private val config: ScreenSettings
) {
    suspend operator fun invoke() {
        val api = session.api
        // Throws NullPointerException if the session state has no name, before any request is
        // sent.
        val meetingId = session.state.name!!
        val sdpType = mode
        val iceCandidate = config.iceCandidates
        // RTCP is always reported as enabled here; only the reconnect flag comes from the
        // settings.
        val isRtcpEnabled = true
        val isRtcpAvailable = config.reconnection
        val latestTimestamp = RtcpAnalytics.getLatestTimestamp(config.subCategory)
        api.sendIceCandidates(
            meetingId = meetingId,
            type = sdpType,
            candidate = iceCandidate,
            rtcp = isRtcpEnabled,
            reconnect = isRtcpAvailable,
            timestamp = latestTimestamp
        )
    }
}
