/*
 * Sends the clear-conference-spotlight call for endpoint and timestamp and maps the response to an
 * HttpResult<Unit>. Nested try blocks split the failures. The inner catch keeps the status code
 * and raw body when reading or decoding goes wrong. The outer catch takes failures of the request
 * itself and of the inner catch's own body read, and logs them under url.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.cancellation.CancellationException

/**
 * url only labels the outer catch's log line, while endpoint is where the request is sent.
 */
internal class ClearConferenceSpotlightRequest(
    private val url: String,
    private val repository: MeetingsService,
    private val endpoint: String,
    private val timestamp: Long?
) : suspend (CoroutineScope) -> HttpResult<Unit> {

    /**
     * Failures other than cancellation come back as an HttpResult carrying an ApiError2. The outer
     * catch covers failures before any response exists.
     */
    override suspend fun invoke(scope: CoroutineScope): HttpResult<Unit> {
        return try {
            // timestamp may be null and is passed to the API handler as it is.
            val ktorResponse = repository.meetingsApiHandler.clearConferenceSpotlight(endpoint, timestamp)
            try {
                val rawBody = ktorResponse.bodyAsText()
                // A success with an empty body gives null data together with the status code and
                // the response headers.
                if (ResponseMapper.isSuccessful(ktorResponse.status)) {
                    val data = if (rawBody.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(Unit.serializer(), rawBody)
                    } else {
                        null
                    }
                    val logger = RTCPMeetingsClient.logger
                    // Responses of wmsevent requests are not logged
                    if (logger != null && !ktorResponse.call.request.url.pathSegments.contains("wmsevent")) {
                        val sb = StringBuilder("method=").append(ktorResponse.request.method)
                            .append(", api=").append(ktorResponse.call)
                            .append(", requestTime=").append(ktorResponse.requestTime.timestamp)
                            .append(", responseTime=").append(ktorResponse.responseTime.timestamp)
                        sb.append(",\n\tresponseData=").append(data)
                        logger.logD(HttpResult::class.simpleName, sb.toString())
                    }
                    HttpResult(data, null, ktorResponse.status.value, ktorResponse.headers.toMap())
                } else {
                    // For example, a 409 with an empty body yields ApiError(409,
                    // ErrorResponse(null, null, null), null) and a result with no headers.
                    val errorResponse = if (rawBody.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), rawBody)
                    } else {
                        null
                    }
                    val logger = RTCPMeetingsClient.logger
                    if (logger != null) {
                        val sb = StringBuilder("method=").append(ktorResponse.request.method)
                            .append(", api=").append(ktorResponse.call)
                            .append(", requestTime=").append(ktorResponse.requestTime.timestamp)
                            .append(", responseTime=").append(ktorResponse.responseTime.timestamp)
                        sb.append(",\n\terrorData=").append(errorResponse as Any?)
                        logger.logE(HttpResult::class.simpleName, sb.toString())
                    }
                    val error = ApiError(ktorResponse.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null)
                    HttpResult(null, error, ktorResponse.status.value, null)
                }
            } catch (e: Throwable) {
                // Catching Throwable also catches coroutine cancellation, so it is rethrown here,
                // and the outer catch lets it through again.
                if (e is CancellationException) throw e
                val logger = RTCPMeetingsClient.logger
                if (logger != null) {
                    logger.logE(HttpResult::class.simpleName, "method=" + ktorResponse.request.method + ", api=" + ktorResponse.call + ", requestTime=" + ktorResponse.requestTime.timestamp + ", responseTime=" + ktorResponse.responseTime.timestamp + ",\n\tthrowable=" + e.stackTraceToString())
                }
                val code = ktorResponse.status.value
                // The body is read a second time here. If that throws, the outer catch handles it
                // and the status code is dropped.
                val message = ktorResponse.bodyAsText()
                // The raw body text goes into the ErrorResponse error field, and the status code
                // goes into both ApiError and the code field.
                HttpResult.errorResult(ApiError(code, ErrorResponse(message, null, code), e))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                logger.logE(HttpResult::class.simpleName, "api=$url, throwable=${throwable.stackTraceToString()}")
            }
            // With no response there is no status code or body, only the throwable.
            HttpResult.errorResult(ApiError(null, null, throwable))
        }
    }
}
