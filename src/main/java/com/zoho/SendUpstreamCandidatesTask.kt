package com.zoho

internal class SendUpstreamCandidatesTask(
    private val client: ConferenceController,
    private val request: MediaType,
    private val targets: MutableList<String>,
    private val notify: Boolean,
    private val operation: SubCategory
) {
    suspend fun run() {
        // Throws if the state holds no confId; the candidates always go as an upstream's.
        client.api.sendIceCandidates(
            conferenceId = client.state.confId!!,
            type = request,
            candidates = targets,
            isUpstream = true,
            isReconnection = notify,
            timestamp = RtcpAnalytics.getLatestTimestamp(operation)
        )
    }
}
