package com.zoho

class DispatchActionTask(
    private val client: ConferenceController,
    private val request: MediaType,
    private val targets: MutableList<String>,
    private val notify: Boolean,
    private val operation: SubCategory
) {
    suspend fun run() {
        // Throws if the state holds no confId; the fourth argument is passed positionally as true.
        client.api.sendIceCandidates(
            confId = client.state.confId!!,
            expectedStates = request,
            participantIds = targets,
            true,
            notifyPeers = notify,
            timestamp = RtcpAnalytics.getLatestTimestamp(operation)
        )
    }
}
