/*
 * Sends a join request for a conference with a pin and an optional member id, and maps the reply
 * to an HttpResult<UserConferences>. The call step is guarded on its own and returns through the
 * local handleThrowable on failure. A second, nested pair of try blocks handles the response. The
 * inner one decodes and logs, and its catch reports failures with the status and raw body. The
 * outer one sends anything that escapes that catch to handleThrowable, and CancellationException
 * is rethrown at every level.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Performs the API request and maps the response to an [HttpResult].
 */
internal class RequestToJoinRequest(
    private val apiUrl: String,
    private val apiClient: MeetingsService,
    private val conferenceId: String,
    private val memberId: String?,
    private val pin: String,
) {

    /**
     * Every failure other than cancellation is returned as an HttpResult; this function lets no
     * other exception escape.
     */
    suspend fun call(): HttpResult<UserConferences> {
        // Local helper shared by the call step and the outer catch; it logs via ExceptionLogging
        // only when a logger is set and builds the result from the throwable alone.
        fun handleThrowable(throwable: Throwable): HttpResult<UserConferences> {
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                val simpleName = HttpResult::class.simpleName
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiUrl).append(", throwable="), logger, simpleName)
            }
            return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }

        // The try block is for handling the HTTP exceptions or the cancellation.
        val httpResponse = try {
            // memberId may be null and is passed through unchanged.
            apiClient.meetingsApiHandler.requestToJoin(conferenceId, memberId, pin)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            return handleThrowable(throwable)
        }

        return try {
            // The try block is for handling the other exceptions, or the cancellation.
            try {
                val responseString = httpResponse.bodyAsText()
                if (ResponseMapper.isSuccess(httpResponse.status)) {
                    // The success body decodes into UserConferences rather than Unit; an empty
                    // body still gives null data, and a body that fails to decode goes to the
                    // inner catch.
                    val responseData = responseString.takeIf { it.isNotEmpty() }?.let {
                        ResponseMapper.json.decodeFromString(UserConferences.serializer(), responseString)
                    }
                    val logger = RTCPMeetingsClient.logger
                    if (logger != null && !httpResponse.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(
                            HttpResult::class.simpleName,
                            "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tresponseData=$responseData",
                        )
                    }
                    // Headers are kept only on success.
                    HttpResult(responseData, null, httpResponse.status.value, httpResponse.headers.toMap())
                } else {
                    val error = responseString.takeIf { it.isNotEmpty() }?.let {
                        ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), it)
                    }
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\terrorData=$error",
                    )
                    // A null decoded error leaves all three ErrorResponse fields null; for
                    // example, 401 with no body gives ApiError(401, ErrorResponse(null, null,
                    // null), null).
                    HttpResult(null, ApiError(httpResponse.status.value, ErrorResponse(error?.error, error?.message, error?.code), null), httpResponse.status.value, null)
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}",
                )
                // This reads the body a second time; a throw from it or from the log call above
                // leaves this catch and reaches handleThrowable through the outer catch.
                HttpResult.errorResult(ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            // Failures while building the error response.
            handleThrowable(throwable)
        }
    }
}
