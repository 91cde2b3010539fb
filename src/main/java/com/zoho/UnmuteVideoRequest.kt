/*
 * Sends an unmute-video request and delegates response mapping to the toHttpResult extension on
 * HttpResponse, which this file defines. Send failures, and anything that escapes toHttpResult,
 * are logged and then handed to HttpResultFactory. Inside toHttpResult, a success status yields
 * Unit data and headers, other statuses yield an ApiError, and mapping failures keep the status
 * and raw body. Both functions rethrow CancellationException.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/**
 * Throws only on cancellation: other failures from the request or from mapping its response come
 * back as an error HttpResult, logged when a logger is set.
 */
internal suspend fun unmuteVideoRequest(
    api: String,
    client: MeetingsService,
    conferenceId: String,
    unmuteRequestId: Long?
): HttpResult<Unit> {
    // The try covers both the call and toHttpResult, so a throw from toHttpResult's own catch,
    // such as a failed second body read, ends up here.
    return try {
        // conferenceId and unmuteRequestId are passed in that order; a null unmuteRequestId is
        // passed as is.
        val response = client.meetingsApiHandler.unmuteVideo(conferenceId, unmuteRequestId)
        response.toHttpResult()
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        RTCPMeetingsClient.logger?.let { logger ->
            ExceptionLogging.logException(t, StringBuilder("api=").append(api).append(", throwable="), logger, HttpResult::class.simpleName)
        }
        HttpResultFactory.create(null, null, t, HttpResult.Companion)
    }
}

/**
 * Takes no apiName, so this function's logs identify the call only by method, call and timestamps.
 */
internal suspend fun HttpResponse.toHttpResult(): HttpResult<Unit> {
    return try {
        // The body is read once before the status is checked; an exception from this read goes to
        // the catch at the end.
        val responseText = bodyAsText()
        if (ResponseMapper.isSuccessStatus(status)) {
            // An empty body gives null; any other text is decoded as Unit, and a failure moves
            // even a success status into the catch.
            val responseData = when {
                responseText.isNotEmpty() -> ResponseMapper.json.decodeFromString<Unit>(responseText)
                else -> null
            }
            val logger = RTCPMeetingsClient.logger
            // Successful WMS event calls are not logged
            if (logger != null && !call.request.url.pathSegments.contains("wmsevent")) {
                logger.logD(
                    HttpResult::class.simpleName,
                    "method=${request.method}, api=$call, requestTime=${requestTime.timestamp}, " +
                        "responseTime=${responseTime.timestamp},\n\tresponseData=$responseData"
                )
            }
            // On success, the decoded data is returned with the status and the headers as a map.
            HttpResult(responseData, null, status.value, headers.toMap())
        } else {
            // errorData is null for an empty body, so its error, message and code copied below are
            // null too.
            val errorData = when {
                responseText.isNotEmpty() -> ResponseMapper.json.decodeFromString<ErrorResponse>(responseText)
                else -> null
            }
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "method=${request.method}, api=$call, requestTime=${requestTime.timestamp}, " +
                    "responseTime=${responseTime.timestamp},\n\terrorData=$errorData"
            )
            // For example, a 409 whose body decodes with code 7 becomes ApiError(409,
            // ErrorResponse(error, message, 7), null), with no headers.
            HttpResult(null, ApiError(status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), status.value, null)
        }
    } catch (t: Throwable) {
        // Cancellation is rethrown so it reaches unmuteVideoRequest, which rethrows it as well.
        if (t is CancellationException) throw t
        RTCPMeetingsClient.logger?.logE(
            HttpResult::class.simpleName,
            "method=${request.method}, api=$call, requestTime=${requestTime.timestamp}, " +
                "responseTime=${responseTime.timestamp},\n\tthrowable=${t.stackTraceToString()}"
        )
        // The body is read again as the error text, with the status as the code and the throwable
        // attached.
        HttpResult.errorResult(ApiError(status.value, ErrorResponse(bodyAsText(), null, status.value), t))
    }
}
