package com.zoho

/**
 * Passes the connection info's answer and candidates on to the controller
 * for the given media type.
 */
internal class SendParticipantsAction(
    private val meetingManager: ConferenceController,
    private val mode: MediaType,
    private val request: ConnectionInfo,
) {
    suspend operator fun invoke() {
        // Throws if the answer SDP is null or the candidate conversion yields null.
        meetingManager.dispatchMemberEvent(
            mode,
            request.answerSdp!!,
            request.remoteIceCandidates.toIceCandidates()!!,
        )
    }
}
