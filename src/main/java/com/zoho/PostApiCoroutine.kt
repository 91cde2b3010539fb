package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

/**
 * Takes one member out of the conference's spotlight (DELETE peers/{peerId}/spotlight); every
 * outcome, thrown errors included, comes back as an HttpResult.
 */
internal class PostApiCoroutine(
    private val api: String,
    private val client: MeetingsService,
    private val conferenceId: String,
    private val peerId: String,
    private val timestamp: Long?
) {
    suspend fun run(): HttpResult<Unit> = try {
        client.meetingsApiHandler.clearPeerSpotlight(conferenceId, peerId, timestamp).toHttpResult()
    } catch (t: Throwable) {
        RTCPMeetingsClient.logger?.let { logger ->
            ExceptionLogging.logException(t, StringBuilder("api=").append(api).append(", throwable="), logger, HttpResult::class.simpleName)
        }
        HttpResultFactory.create(null, null, t, HttpResult.Companion)
    }
}
