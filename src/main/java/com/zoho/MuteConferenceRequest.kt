/*
 * Sends a mute-conference call through the meetings API handler and turns the outcome into an
 * HttpResult<Unit>. Two nested try blocks divide the work. The outer one guards the call itself,
 * where no response exists yet. The inner one guards reading and decoding a response that did
 * arrive, so its log line can still carry the method, call and timestamps. A successful status
 * yields the decoded data plus the response headers, and any other status yields an ApiError built
 * from the decoded error body.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every outcome other than cancellation, including thrown exceptions, is returned as an HttpResult
 * rather than rethrown.
 */
internal suspend fun muteConferenceRequest(
    apiName: String,
    apiService: MeetingsService,
    meetingId: String,
    isModerator: Boolean,
    participants: List<String>,
    isRecording: Boolean,
    timestamp: Long?
): HttpResult<Unit> {
    try {
        // All arguments, including a null timestamp, are passed to muteConference unchanged; an
        // exception thrown here goes to the outer catch.
        val response = apiService.meetingsApiHandler.muteConference(meetingId, isModerator, participants, isRecording, timestamp)
        try {
            val body = response.bodyAsText()
            if (ResponseMapper.isSuccessStatus(response.status)) {
                // A non-empty body must decode as Unit or the inner catch takes over; an empty
                // body leaves data null, so a successful empty reply still returns its status and
                // headers.
                val data = if (body.length > 0) ResponseMapper.json.decodeFromString<Unit>(body) else null
                val logger = RTCPMeetingsClient.logger
                // event callbacks are not logged on success
                if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                    logger.logD(
                        HttpResult::class.simpleName,
                        "method=" + response.request.method + ", api=" + response.call +
                            ", requestTime=" + response.requestTime.timestamp +
                            ", responseTime=" + response.responseTime.timestamp +
                            ",\n\tresponseData=" + data
                    )
                }
                return HttpResult(data, null, response.status.value, response.headers.toMap())
            }
            // The decoded error's fields are copied into a fresh ErrorResponse; with an empty body
            // all three are null, e.g. a 404 with no body gives ApiError(404, ErrorResponse(null,
            // null, null), null), and headers stay null.
            val errorBody = if (body.length > 0) ResponseMapper.json.decodeFromString<ErrorResponse>(body) else null
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                logger.logE(
                    HttpResult::class.simpleName,
                    "method=" + response.request.method + ", api=" + response.call +
                        ", requestTime=" + response.requestTime.timestamp +
                        ", responseTime=" + response.responseTime.timestamp +
                        ",\n\terrorData=" + errorBody
                )
            }
            val error = ApiError(response.status.value, ErrorResponse(errorBody?.error, errorBody?.message, errorBody?.code), null)
            return HttpResult(null, error, response.status.value, null)
        } catch (throwable: Throwable) {
            // Cancellation must escape, otherwise a cancelled caller would receive an error result
            // and keep running.
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                logger.logE(
                    HttpResult::class.simpleName,
                    "method=" + response.request.method + ", api=" + response.call +
                        ", requestTime=" + response.requestTime.timestamp +
                        ", responseTime=" + response.responseTime.timestamp +
                        ",\n\tthrowable=" + throwable.stackTraceToString()
                )
            }
            val statusCode = response.status.value
            // The raw body text goes into the error field and the status code into code, since the
            // body could not be turned into a result.
            return HttpResult.errorResult(ApiError(statusCode, ErrorResponse(response.bodyAsText(), null, statusCode), throwable))
        }
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        val logger = RTCPMeetingsClient.logger
        if (logger != null) {
            ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
        }
        // No response exists on this path, so HttpResultFactory gets only the throwable, with null
        // data and a null error.
        return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
    }
}
