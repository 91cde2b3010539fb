/*
 * Sends ICE candidates for a meeting through meetingsApiHandler.addIceCandidates and converts the
 * response or failure into an HttpResult<Unit>. Once a response exists, its body is read once. It
 * is decoded as Unit on a successful status, with a debug log, or as ErrorResponse otherwise, with
 * an error log. A failure before any response exists is passed to ExceptionLogging and
 * HttpResultFactory rather than built into an ApiError directly.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun addIceCandidatesRequest(apiUrl: String, clientProvider: MeetingsService, meetingId: String, options: MediaType, extraParams: List<String>, useCache: Boolean, includeBody: Boolean, timeoutMillis: Long?): HttpResult<Unit> = try {
    // Every argument after apiUrl is forwarded unchanged; apiUrl appears only in the outer failure
    // log.
    val httpResponse = clientProvider.meetingsApiHandler.addIceCandidates(meetingId, options, extraParams, useCache, includeBody, timeoutMillis)

    try {
        val rawBody = httpResponse.bodyAsText()

        if (ResponseMapper.isSuccessStatus(httpResponse.status)) {
            // A non-empty body that does not decode as Unit throws here and is handled by the
            // inner catch.
            val responseData = if (rawBody.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(rawBody) else null

            // Event posts are frequent, so their successful responses are not logged
            if (!httpResponse.call.request.url.pathSegments.contains("wmsevent"))
                RTCPMeetingsClient.logger?.logD(tag = HttpResult::class.simpleName, message = "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tresponseData=$responseData")

            // Headers become a map from header name to its list of values, and only the success
            // result carries them.
            HttpResult(responseData, null, httpResponse.status.value, httpResponse.headers.toMap())
        } else {
            val errorResponse = if (rawBody.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(rawBody) else null

            RTCPMeetingsClient.logger?.logE(tag = HttpResult::class.simpleName, message = "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\terrorData=$errorResponse")

            // With an empty error body all three ErrorResponse fields are null, but the status
            // code is still reported.
            HttpResult(null, ApiError(httpResponse.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), httpResponse.status.value, null)
        }
    } catch (@Suppress("TooGenericExceptionCaught") throwable: Throwable) {
        // Rethrown so that cancelling the caller is not turned into an error result.
        if (throwable is CancellationException) throw throwable
        RTCPMeetingsClient.logger?.logE(tag = HttpResult::class.simpleName, message = "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}")
        // The raw body is read again for the error, with the HTTP status as its code.
        HttpResult.errorResult(ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), throwable))
    }
} catch (
    @Suppress("TooGenericExceptionCaught") throwable: Throwable
) {
    // Logging is skipped when no logger is set, but the result below is built either way.
    RTCPMeetingsClient.logger?.let { logger ->
        ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiUrl).append(", throwable="), logger, HttpResult::class.simpleName)
    }
    // Both leading arguments are null because no response exists; only the throwable is passed.
    HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
}
