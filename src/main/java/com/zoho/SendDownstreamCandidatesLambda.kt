/*
 * Suspending callable that sends ICE candidates through the controller's api. It passes the stored
 * request id, media type, participants and forced flag, a fixed false, and the latest
 * RtcpAnalytics timestamp for the stored timer.
 */
package com.zoho

internal class SendDownstreamCandidatesLambda(
    private val session: ConferenceController,
    private val requestId: String,
    private val target: MediaType,
    private val participants: List<String>,
    private val forced: Boolean,
    private val timer: SubCategory
) {
    suspend operator fun invoke() {
        session.api.sendIceCandidates(
            requestId,
            target,
            participants,
            false,
            forced,
            RtcpAnalytics.getLatestTimestamp(timer)
        )
    }
}
