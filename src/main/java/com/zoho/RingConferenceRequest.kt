package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlin.coroutines.cancellation.CancellationException

/**
 * Handled like unmuteVideoRequest: exceptions other than cancellation from the request or from
 * mapping become an error HttpResult instead of propagating.
 */
internal suspend fun ringConferenceRequest(
    api: String,
    client: MeetingsService,
    conferenceId: String
): HttpResult<Unit> {
    return try {
        val response = client.meetingsApiHandler.ringConference(conferenceId)
        response.toHttpResult()
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        RTCPMeetingsClient.logger?.let { logger ->
            ExceptionLogging.logException(t, StringBuilder("api=").append(api).append(", throwable="), logger, HttpResult::class.simpleName)
        }
        HttpResultFactory.create(null, null, t, HttpResult.Companion)
    }
}
