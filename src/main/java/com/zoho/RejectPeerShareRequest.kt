/*
 * Sends a reject-peer-share call for one peer in one conference and turns the reply into an
 * HttpResult<Unit>. Control runs the request, then the body read, then a status check that picks
 * either a success decode into Unit or an error decode into ErrorResponse. Each step logs through
 * RTCPMeetingsClient.logger when one is set. Two nested try blocks split failures: those with a
 * response in hand are reported with its status and raw body, and those before it go through
 * ExceptionLogging and HttpResultFactory.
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
 * Runs the API request for a session and maps the HTTP response to an [HttpResult],
 * logging the outcome.
 */
internal class RejectPeerShareRequest(
    private val apiName: String,
    private val apiClient: MeetingsService,
    private val peerId: String,
    private val confId: String,
    private val time: Long?) {

    /**
     * Throws only on cancellation. Request, read and decode failures are all folded into the
     * returned HttpResult.
     */
    suspend fun fetch(): HttpResult<Unit> {
        try {
            // time is passed as actionId and may be null.
            val response = apiClient.meetingsApiHandler.rejectPeerShare(conferenceId = confId, peerId = peerId, actionId = time)
            try {
                val body = response.bodyAsText()
                if (ResponseMapper.isSuccess(response.status)) {
                    // An empty body skips decoding and yields null data; a non-empty body that
                    // does not decode as Unit throws into the inner catch.
                    val responseData: Unit? = if (body.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<Unit>(body)
                    } else {
                        null
                    }
                    val logger = RTCPMeetingsClient.logger
                    // Success is logged only when a logger exists and no path segment equals
                    // exactly "wmsevent"; the error and exception logs have no such filter.
                    if (logger != null && response.call.request.url.pathSegments.contains("wmsevent").not()) {
                        logger.logD(HttpResult::class.simpleName,
                            "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseData")
                    }
                    return HttpResult(responseData, null, response.status.value, response.headers.toMap())
                }
                val errorData: ErrorResponse? = if (body.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString<ErrorResponse>(body)
                } else {
                    null
                }
                RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData")
                // Fields are copied from the decoded error, so an empty body leaves all three null
                // while the status code still comes from the response.
                val error = ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null)
                return HttpResult(null, error, response.status.value, null)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
                )
                val statusCode = response.status.value
                // The body is read again for the error text; a throw from that read escapes to the
                // outer catch below, which drops the status code.
                return HttpResult.Companion.errorResult(
                    ApiError(statusCode, ErrorResponse(response.bodyAsText(), null, statusCode), throwable)
                )
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.let { logger ->
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // Failures here have no response, so the result is built from the throwable alone.
            return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
