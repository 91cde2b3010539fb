/*
 * Wraps one mutePeer call as an invokable object: the constructor captures url, method, flag,
 * flag2 and timeout, and each invoke sends the request once with them. invoke is an
 * expression-bodied try whose value is the result. Its outer catch handles failures of the call
 * itself, and its inner catch handles failures while reading or decoding the response. Success and
 * error statuses both become an HttpResult, headers are kept only on success, and cancellation is
 * rethrown from either catch.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.json
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

public class MutePeerRequest internal constructor(
    private val apiName: String,
    private val client: MeetingsService,
    private val url: String,
    private val method: String,
    private val flag: Boolean,
    private val flag2: Boolean,
    private val timeout: Long?
) {
    public suspend operator fun invoke(): HttpResult<Any?> {
        return try {
            // Failures of the call itself fall to the outer catch, where no response is available
            // to log.
            val response = client.meetingsApiHandler.mutePeer(url, method, flag, flag2, timeout)
            try {
                val responseBodyText = response.bodyAsText()

                if (ResponseMapper.isSuccessStatus(response.status)) {
                    val responseData = if (responseBodyText.isNotEmpty()) {
                        // The decode runs only for a non-empty body; a body that does not decode
                        // as Unit throws into the inner catch.
                        json.decodeFromString<Unit>(responseBodyText)
                    } else null

                    val logger = RTCPMeetingsClient.logger
                    // WMS event calls are not logged on success
                    if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseData")
                    }

                    HttpResult(responseData, null, response.status.value, response.headers.toMap())
                } else {
                    val errorData = if (responseBodyText.isNotEmpty()) {
                        json.decodeFromString<ErrorResponse>(responseBodyText)
                    } else null

                    RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData")

                    // The status code is stored both in ApiError and in the result; headers are
                    // dropped on this path.
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}")
                val statusCode = response.status.value
                // The body is read a second time to keep the raw text as the error field, with the
                // status code as code.
                val responseBodyText = response.bodyAsText()
                HttpResult.errorResult(ApiError(statusCode, ErrorResponse(responseBodyText, null, statusCode), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // HttpResultFactory builds the result from the throwable alone, since the call never
            // produced a response.
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
