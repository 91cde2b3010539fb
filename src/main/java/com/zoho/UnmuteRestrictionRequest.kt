/*
 * Sends an unmute-restriction request and turns the response into an HttpResult<Unit>. The error
 * branch returns early. Success decoding, logging and the result follow only for success statuses.
 * Failures after a response exists keep its status and raw body. Send failures go to
 * HttpResultFactory, and cancellation is rethrown.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends the unmute-restriction request and, unless cancelled, returns an HttpResult. HTTP errors,
 * body-decoding failures and transport failures are all caught here rather than thrown.
 */
internal suspend fun unmuteRestrictionRequest(
    service: MeetingsService,
    seq: Long?,
    apiName: String,
    conferenceId: String,
    value: Boolean,
    streamIds: List<String>
): HttpResult<Unit> {
    // The outer try covers sending, and also any throw from the inner catch, such as a failed
    // second body read.
    try {
        // The handler's argument order is seq, conferenceId, streamIds, value, which differs from
        // this function's parameter order.
        val response = service.meetingsApiHandler.unmuteRestriction(seq, conferenceId, streamIds, value)
        try {
            // The body is read once; the checks below use its length, and a length of 0 skips
            // decoding.
            val bodyAsText = response.bodyAsText()
            // The error case returns early, so the code after this block runs only for success
            // statuses.
            if (!ResponseMapper.isSuccessStatus(response.status)) {
                // A 400 with an empty body gives a null errorResponse and so ApiError(400,
                // ErrorResponse(null, null, null), null).
                val errorResponse = if (bodyAsText.length > 0) ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), bodyAsText) else null
                val logger = RTCPMeetingsClient.logger
                if (logger != null) {
                    logger.logE(HttpResult::class.simpleName, "method=" + response.request.method + ", api=" + response.call + ", requestTime=" + response.requestTime.timestamp + ", responseTime=" + response.responseTime.timestamp + ",\n\terrorData=" + errorResponse)
                }
                // Error results leave data and headers null.
                return HttpResult(null, ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), response.status.value, null)
            }
            // A non-empty body that fails to decode as Unit throws into the inner catch, even
            // though the status was a success.
            val data = if (bodyAsText.length > 0) ResponseMapper.json.decodeFromString(Unit.serializer(), bodyAsText) else null
            val logger = RTCPMeetingsClient.logger
            // WMS event calls are frequent, so their successful responses are not logged
            if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                logger.logD(HttpResult::class.simpleName, "method=" + response.request.method + ", api=" + response.call + ", requestTime=" + response.requestTime.timestamp + ", responseTime=" + response.responseTime.timestamp + ",\n\tresponseData=" + data)
            }
            // Headers are returned only on this success path.
            return HttpResult(data, null, response.status.value, response.headers.toMap())
        } catch (throwable: Throwable) {
            // Cancellation is rethrown before anything is logged, so a cancelled call produces no
            // result.
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                logger.logE(HttpResult::class.simpleName, "method=" + response.request.method + ", api=" + response.call + ", requestTime=" + response.requestTime.timestamp + ", responseTime=" + response.responseTime.timestamp + ",\n\tthrowable=" + throwable.stackTraceToString())
            }
            // The raw body is re-read as the error text, with the status as the code; a throw here
            // reaches the outer catch.
            return HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
        }
    } catch (error: Throwable) {
        // Every throwable except cancellation is logged, when a logger exists, and turned into a
        // result below.
        if (error is CancellationException) throw error
        val logger = RTCPMeetingsClient.logger
        if (logger != null) {
            ExceptionLogging.logException(error, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
        }
        // No response is available here, so only the throwable is passed to HttpResultFactory.
        return HttpResultFactory.create(null, null, error, HttpResult.Companion)
    }
}
