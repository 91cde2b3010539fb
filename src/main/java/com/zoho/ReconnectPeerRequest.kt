/*
 * Sends a reconnect-peer request built from the meeting, host, session and lastReceivedTime values
 * given at construction, and execute returns an HttpResult<Unit>. Decoding uses the explicit
 * serializers Unit.serializer() and ErrorResponse.serializer() instead of reified type parameters.
 * When a response arrives, a successful status gives decoded data with headers. Other statuses
 * give an ApiError of decoded error fields and no headers. Failures before a response exists are
 * logged at error level with the API name and stack trace.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls reconnectPeer for one meeting and turns every outcome other than cancellation, including
 * thrown errors, into an HttpResult instead of rethrowing.
 */
internal class ReconnectPeerRequest(
    private val apiName: String,
    private val apiClient: MeetingsService,
    private val meetingId: String,
    private val hostId: String,
    private val sessionId: String,
    private val lastReceivedTime: Long?
) {

    suspend fun execute(): HttpResult<Unit> {
        return try {
            // A null lastReceivedTime is forwarded as is; any failure while sending goes to the outer
            // catch.
            val response: HttpResponse = apiClient.meetingsApiHandler.reconnectPeer(actionId = lastReceivedTime, conferenceId = meetingId, peerId = hostId, callSessionId = sessionId)
            // Failures from reading or decoding the received response are caught here, where the
            // response can still be logged.
            try {
                val responseText = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // Only a non-empty body is decoded; an empty successful body yields null data.
                    val data: Unit? = if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(Unit.serializer(), responseText)
                    } else {
                        null
                    }
                    val logger = RTCPMeetingsClient.logger
                    // Successful wmsevent calls are not logged
                    if (
                        logger != null && response.call.request.url.pathSegments.contains("wmsevent").not()
                    ) {
                        logger.logD(
                            HttpResult::class.simpleName,
                            "method=${response.request.method}, " +
                                    "api=${response.call}, " +
                                    "requestTime=${response.requestTime.timestamp}, " +
                                    "responseTime=${response.responseTime.timestamp}" +
                                    ",\n\tresponseData=$data"
                        )
                    }
                    HttpResult(data, null, response.status.value, response.headers.toMap())
                } else {
                    // A missing error body makes all three copied fields null, while ApiError
                    // still keeps the status code.
                    val responseData: ErrorResponse? = if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), responseText)
                    } else {
                        null
                    }
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, " +
                                "api=${response.call}, " +
                                "requestTime=${response.requestTime.timestamp}, " +
                                "responseTime=${response.responseTime.timestamp}" +
                                ",\n\terrorData=$responseData"
                    )
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(responseData?.error, responseData?.message, responseData?.code), null), response.status.value, null)
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the coroutine stops rather than returning an error
                // result.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, " +
                            "api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp}" +
                            ",\n\tthrowable=${throwable.stackTraceToString()}"
                )
                // The body is read again to store the raw text as the error field, with the status
                // code as code.
                val errorText = response.bodyAsText()
                HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(errorText, null, response.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            // The outer catch follows the same rule: cancellation escapes, and any other failure
            // becomes a result.
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "api=$apiName, throwable=${throwable.stackTraceToString()}"
            )
            // HttpResultFactory builds the result from the throwable alone, with null data and a
            // null error.
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
