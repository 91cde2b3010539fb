/*
 * Sends the set-spotlight-peers request through the meetings API handler and maps the response to
 * an HttpResult<Any?>. The code uses the same two-level try as the other request helpers. The
 * inner level turns a bad status, or a body that fails to decode, into an error result that keeps
 * the status. The outer level turns send failures into a factory-made result. Cancellation passes
 * through both levels untouched.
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
 * Returns HttpResult<Any?>, not HttpResult<Unit>, even though the success data is decoded as Unit
 * or null.
 */
internal suspend fun setSpotlightPeersRequest(
    repository: MeetingsService,
    apiName: String,
    meetingId: String,
    parameters: List<String>,
    supportLongPolling: Boolean,
    callTimeout: Long?
): HttpResult<Any?> {
    return try {
        // Arguments are mapped by name: callTimeout to actionId, meetingId to conferenceId,
        // parameters to peerId, and supportLongPolling to spotlightStatus.
        val response = repository.meetingsApiHandler.setSpotlightPeers(
            actionId = callTimeout,
            conferenceId = meetingId,
            peerId = parameters,
            spotlightStatus = supportLongPolling
        )
        try {
            val responseText = response.bodyAsText()
            // The status code is read once here and reused by both the success result and the
            // error result.
            val statusCode = response.status.value

            if (ResponseMapper.isSuccessStatus(response.status)) {
                val responseBody = if (responseText.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString(Unit.serializer(), responseText)
                } else null

                val responseHeaders = response.headers.toMap()

                // takeIf drops the logger when the URL has a wmsevent path segment, so those
                // successes are not logged; the error branch below logs without this check.
                RTCPMeetingsClient.logger?.takeIf {
                    !response.call.request.url.pathSegments.contains("wmsevent")
                }?.logD(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseBody"
                )
                // Only successful results keep the headers, converted to a map of header name to
                // list of values.
                HttpResult(responseBody, null, statusCode, responseHeaders)
            } else {
                val errorBody =
                    if (responseText.isNotEmpty()) ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), responseText) else null
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorBody"
                )
                // A 404 with the body {"error":"x"} becomes ApiError(404, ErrorResponse("x", null,
                // null), null), with null headers.
                HttpResult(null, ApiError(response.status.value, ErrorResponse(errorBody?.error, errorBody?.message, errorBody?.code), null), statusCode, null)
            }
        } catch (throwable: Throwable) {
            // Rethrowing cancellation stops the outer catch from turning it into an ordinary error
            // result.
            if (throwable is CancellationException) throw throwable
            // 响应处理失败时，以原始响应文本作为错误详情
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
            )
            // A second bodyAsText call that throws here escapes to the outer catch, which then
            // builds the result without the status.
            HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        RTCPMeetingsClient.logger?.let { logger ->
            ExceptionLogging.logException(e, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
        }
        // This branch is reached on a send failure, or on a throw from the inner catch; only the
        // throwable goes to the factory.
        HttpResultFactory.create(null, null, e, HttpResult.Companion)
    }
}
