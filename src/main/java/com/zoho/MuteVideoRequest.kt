/*
 * Sends a mute-video request for one path and returns its outcome as an HttpResult<Unit>, with
 * cancellation rethrown. invoke only routes: the response goes to handleResponse, and if that
 * throws, the same response and the throwable go to handleFailure. handleResponse reads the body
 * once and picks the success or error shape from the status. handleFailure logs the stack trace
 * and keeps the raw body. A failure before any response exists is logged at debug level and
 * becomes an ApiError with a null status and a null body.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

internal class MuteVideoRequest(
    private val apiName: String,
    private val client: MeetingsService,
    private val path: String,
    private val timeout: Long?
) {
    suspend operator fun invoke(): HttpResult<Unit> {
        return try {
            // let keeps response in scope for the inner catch, so handleFailure can still log its
            // method and timestamps.
            client.meetingsApiHandler.muteVideo(path, timeout).let { response ->
                try {
                    handleResponse(response)
                } catch (throwable: Throwable) {
                    if (throwable is CancellationException) throw throwable
                    handleFailure(response, throwable)
                }
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.logD(
                HttpResult::class.simpleName,
                "api=$apiName, throwable=$throwable"
            )
            // With no response there is no status or error body, so both of those ApiError fields
            // are null and only the throwable is kept.
            HttpResult.errorResult(ApiError(null, null, throwable))
        }
    }

    private suspend fun handleResponse(response: HttpResponse): HttpResult<Unit> {
        val responseBody: String = response.bodyAsText()
        val logger = RTCPMeetingsClient.logger

        return if (ResponseMapper.isSuccessful(response.status)) {
            // An empty body gives null data without decoding; a non-empty body that does not
            // decode as Unit throws back to invoke, which routes it to handleFailure.
            val successResponse: Unit? = if (responseBody.isNotEmpty()) {
                ResponseMapper.json.decodeFromString<Unit>(
                    responseBody
                )
            } else null
            if (logger != null && !(response.call.request.url.pathSegments.contains("wmsevent"))) {
                logger.logD(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$successResponse"
                )
            }
            HttpResult(successResponse, null, response.status.value, response.headers.toMap())
        } else {
            val errorResponse: ErrorResponse? = if (responseBody.isNotEmpty()) {
                ResponseMapper.json.decodeFromString<ErrorResponse>(
                    responseBody
                )
            } else null
            logger?.logE(
                HttpResult::class.simpleName,
                "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorResponse"
            )
            // Headers are kept only on success; an empty error body still produces an ApiError
            // with the status code and three null fields.
            HttpResult(null, ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), response.status.value, null)
        }
    }

    private suspend fun handleFailure(response: HttpResponse, throwable: Throwable): HttpResult<Unit> {
        val logger = RTCPMeetingsClient.logger
        logger?.logE(
            HttpResult::class.simpleName,
            "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
        )
        // Calls bodyAsText again to store the raw text in the error field, with the status code
        // repeated as the code.
        return HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
    }
}
