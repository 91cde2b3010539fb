/*
 * Holds the arguments for one addPeerIceCandidates call and sends the call when the instance is
 * invoked as a function. invoke forwards the stored method, path, headers and flags to
 * meetingsApiHandler and reads the body once. It then branches on ResponseMapper.isSuccessful,
 * decoding Unit with a debug log or ErrorResponse with an error log. The inner catch handles
 * failures after a response exists and still logs its timings. The outer catch handles failures of
 * the call itself and logs through ExceptionLogging with apiName. Each invoke sends a new request,
 * since the instance holds only constructor values.
 */
package com.zoho

import com.zoho.rtcplatform.logging.RTCPMeetingsClientLogger
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every field except apiName is passed straight to addPeerIceCandidates; apiName only labels the
 * outer failure log.
 */
internal class AddPeerIceCandidatesRequest(
    private val apiName: String,
    private val meetingsService: MeetingsService,
    private val requestMethod: String,
    private val requestPath: String,
    private val headers: List<String>,
    private val useCache: Boolean,
    private val forceRefresh: Boolean,
    private val timeoutMillis: Long?
) {
    /**
     * Every failure other than cancellation from the call, reading the body or decoding is returned
     * as an HttpResult with an HttpError instead of being thrown.
     */
    suspend operator fun invoke(): HttpResult<Unit> {
        try {
            // A throw here skips the inner try, so the outer catch reports the failure without a
            // status code.
            val response: HttpResponse = meetingsService.meetingsApiHandler.addPeerIceCandidates(requestMethod, requestPath, headers, useCache, forceRefresh, timeoutMillis)
            try {
                // The text is read before the status check so that both branches decode the same
                // string.
                val responseBody: String = response.bodyAsText()
                if (ResponseMapper.isSuccessful(response.status)) {
                    // An empty body means null data, so a successful empty response returns
                    // HttpResult(null, null, status, headers).
                    val responseData: Unit? = if (responseBody.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(string = responseBody) else null
                    // The logger is copied to a local so that the null check and the logD call use
                    // the same value.
                    val logger = RTCPMeetingsClient.logger
                    // Successful calls to the wmsevent endpoint are not logged
                    if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(HttpResult::class.simpleName, buildString {
                            append("method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}")
                            append(",\n\tresponseData=$responseData")
                        })
                    }
                    // This returns straight out of invoke, and only the success result carries
                    // headers.
                    return HttpResult(responseData, null, response.status.value, response.headers.toMap())
                } else {
                    val errorData: ErrorResponse? = if (responseBody.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(string = responseBody) else null
                    RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, buildString {
                        append("method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}")
                        append(",\n\terrorData=$errorData")
                    })
                    // A rejected 500 with an empty body returns ApiError(500, ErrorResponse(null,
                    // null, null), null) with status 500 and no headers.
                    return HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so that a cancelled caller does not receive an error
                // result.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, buildString {
                    append("method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}")
                    append(",\n\tthrowable=${throwable.stackTraceToString()}")
                })
                // The body is read again so that it is reported along with the failure
                return HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            // Any throwable other than cancellation here means the call produced no usable
            // response.
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.let { logger: RTCPMeetingsClientLogger ->
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // No status or body exists at this point, so only the throwable reaches the factory.
            return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
