/*
 * Sends an answer for one conference, with the given media type, user, optional session key,
 * notify flag and optional timeout, and maps the outcome to an HttpResult<Unit>. run reads the
 * body once and hands it to decodeResponse. A throw while reading or decoding goes to
 * failedResponse, which still has the response and reports its status and raw body. A throw from
 * the call itself, or from failedResponse, reaches the outer handler and becomes the result from
 * HttpResultFactory. Cancellation is rethrown at each level.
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
 * Sends the answer request and, unless cancelled, returns an HttpResult, because every other
 * Throwable ends up as a failure result instead of propagating.
 */
internal class SendAnswerRequest(
    private val apiName: String,
    private val apiService: MeetingsService,
    private val confId: String,
    private val requestType: MediaType,
    private val userId: String,
    private val sessionKey: String?,
    private val notifyOnly: Boolean,
    private val timeoutMillis: Long?,
) {
    suspend fun run(): HttpResult<Unit> {
        return try {
            val response = apiService.meetingsApiHandler.sendAnswer(confId, requestType, userId, sessionKey, notifyOnly, timeoutMillis)
            try {
                val responseData = response.bodyAsText()
                decodeResponse(response, responseData)
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the coroutine stops instead of returning an error
                // result.
                if (throwable is CancellationException) throw throwable
                failedResponse(response, throwable)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.let { logger ->
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // Called with two nulls and the throwable only, since no response was received.
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }

    private fun decodeResponse(response: HttpResponse, responseData: String): HttpResult<Unit> {
        // isSuccessful on the status picks the branch. A decode failure in either branch throws
        // back into run's inner catch.
        return if (ResponseMapper.isSuccessful(response.status)) {
            val responseDataObj = if (responseData.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(responseData) else null
            RTCPMeetingsClient.logger?.let { logger ->
                // Event calls are too frequent to be logged
                if (!response.call.request.url.pathSegments.contains("wmsevent")) {
                    logger.logD(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseDataObj")
                }
            }
            // Headers are kept only on success; the error result below passes null for them.
            HttpResult(responseDataObj, null, response.status.value, response.headers.toMap())
        } else {
            val errorDataObj = if (responseData.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(responseData) else null
            RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorDataObj")
            // Fields of the decoded error are copied into a new ErrorResponse. An empty body gives
            // all-null fields, so 403 with no body yields ApiError(403, ErrorResponse(null, null,
            // null), null).
            HttpResult(null, ApiError(response.status.value, ErrorResponse(errorDataObj?.error, errorDataObj?.message, errorDataObj?.code), null), response.status.value, null)
        }
    }

    private suspend fun failedResponse(response: HttpResponse, throwable: Throwable): HttpResult<Unit> {
        RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}")
        // Reads the body a second time. If that read throws, the exception leaves this method and
        // is caught by run's outer handler.
        return HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
    }
}
