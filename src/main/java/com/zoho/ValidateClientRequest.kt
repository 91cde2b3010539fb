/*
 * Sends conferenceId, userId, actionUserId and actionId to validateClient and, through invoke,
 * returns an HttpResult of MeetingSessionInfo. The whole body is one expression: each branch and
 * each catch yields the result instead of returning it. A status that ResponseMapper accepts
 * yields the decoded session info with the status and headers. Any other status yields an
 * ApiError. Read or decode failures keep the response status, while a failed call has none, and
 * its result is built by HttpResultFactory from the throwable.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Performs the meetings API request and maps the HTTP response, or any failure other than
 * cancellation while requesting, reading or decoding it, into an [HttpResult].
 */
internal class ValidateClientRequest(
    private val apiName: String,
    private val service: MeetingsService,
    private val conferenceId: String,
    private val userId: String,
    private val actionUserId: String,
    private val actionId: String
) {
    /**
     * Because invoke is an operator, an instance is called directly, as validateClientRequest(),
     * rather than by the method name.
     */
    suspend operator fun invoke(): HttpResult<MeetingSessionInfo> {
        return try {
            val response = service.meetingsApiHandler.validateClient(conferenceId, userId, actionUserId, actionId)

            try {
                // A failure while reading the body goes to the inner catch, where the status is
                // still available.
                val responseText = response.bodyAsText()

                if (ResponseMapper.isSuccessStatus(response.status)) {

                    val validateConferenceResponse = if (responseText.isNotEmpty()) {
                        // An empty body on success gives null session info, yet the result still
                        // carries the status and headers.
                        ResponseMapper.json.decodeFromString(MeetingSessionInfo.serializer(), responseText)
                    } else {
                        null
                    }

                    // Event posts are not logged on success
                    if (!response.call.request.url.pathSegments.contains("wmsevent")) {
                        RTCPMeetingsClient.logger?.logD(
                            tag = HttpResult::class.simpleName,
                            message = "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$validateConferenceResponse"
                        )
                    }

                    HttpResult(validateConferenceResponse, null, response.status.value, response.headers.toMap())

                } else {
                    val errorResponse = if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<ErrorResponse>(ErrorResponse.serializer(), responseText)
                    } else {
                        null
                    }

                    RTCPMeetingsClient.logger?.logE(
                        tag = HttpResult::class.simpleName,
                        message = "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorResponse"
                    )

                    // For a rejected status with an empty body, the error is ErrorResponse(null,
                    // null, null) and the headers are null.
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), response.status.value, null)
                }

            } catch (throwable: Throwable) {
                // Cancellation is rethrown so that cancelling the coroutine is not reported as an
                // API error.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    tag = HttpResult::class.simpleName,
                    message = "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
                )
                val statusCode = response.status.value
                // The raw body is kept in the error when it could not be handled
                HttpResult.errorResult(ApiError(statusCode, ErrorResponse(response.bodyAsText(), null, statusCode), throwable))
            }

        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.logE(
                tag = HttpResult::class.simpleName,
                message = "api=$apiName, throwable=${throwable.stackTraceToString()}"
            )
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
