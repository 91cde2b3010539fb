/*
 * Requests a screen share through the meetings API handler and maps the reply to an
 * HttpResult<Unit>. fetchBody splits the work into three guarded steps: the call, the body read,
 * and the decode with logging. It returns early from each failure. Failures with no response go to
 * failWith, which logs through ExceptionLogging and builds the result with HttpResultFactory.
 * Failures after a response exists go to failWithBody, which falls back to failWith if it fails in
 * turn, and every catch rethrows CancellationException first.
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
 * Same flow as CancelConferenceRingRequest, except that it calls requestShareScreen and passes timeout
 * through unchanged, including null.
 */
internal class RequestShareScreenRequest(
    private val endpoint: String,
    private val client: MeetingsService,
    private val requestPath: String,
    private val timeout: Long?
) {

    suspend fun fetchBody(): HttpResult<Unit> {
        val response = try {
            // requestPath and timeout are passed as given.
            client.meetingsApiHandler.requestShareScreen(requestPath, timeout)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            return failWith(throwable)
        }
        val body = try {
            response.bodyAsText()
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            // The first read failed, so failWithBody will try reading the body again and, if that
            // also throws, end in failWith.
            return failWithBody(response, throwable)
        }
        return try {
            // A decode failure on either branch is caught below and reported with the response
            // status.
            if (ResponseMapper.isSuccessStatus(response.status)) {
                val resultData = if (body.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString(Unit.serializer(), body)
                } else {
                    null
                }
                val logger = RTCPMeetingsClient.logger
                // Successful "wmsevent" calls are not logged
                if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                    logger.logD(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}" +
                            ",\n\tresponseData=$resultData"
                    )
                }
                // An empty body gives HttpResult(null, null, status, headers).
                HttpResult(resultData, null, response.status.value, response.headers.toMap())
            } else {
                val errorData = if (body.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), body)
                } else {
                    null
                }
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, " +
                        "requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}" +
                        ",\n\terrorData=$errorData"
                )
                // All three ErrorResponse fields come from the decoded body and are null when it
                // was empty; headers are not kept.
                HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            failWithBody(response, throwable)
        }
    }

    /**
     * Not suspend, since it only logs and builds a result; endpoint is used as the api name in the
     * log message.
     */
    private fun failWith(throwable: Throwable): HttpResult<Unit> {
        val logger = RTCPMeetingsClient.logger
        if (logger != null) {
            ExceptionLogging.logException(throwable, StringBuilder("api=").append(endpoint).append(", throwable="), logger, HttpResult::class.simpleName)
        }
        return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
    }

    // Reads the body again and reports it with the status code and the failure
    private suspend fun failWithBody(
        response: HttpResponse,
        throwable: Throwable
    ): HttpResult<Unit> {
        // The log call and the second body read are both inside this try, so a failure in either
        // one still produces a result.
        return try {
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "method=${response.request.method}, api=${response.call}, " +
                    "requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}" +
                    ",\n\tthrowable=${throwable.stackTraceToString()}"
            )
            val statusCode = response.status.value
            val bodyText = response.bodyAsText()
            // For a 500 whose body is plain text, this gives ApiError(500, ErrorResponse(text,
            // null, 500), throwable).
            HttpResult.errorResult(ApiError(statusCode, ErrorResponse(bodyText, null, statusCode), throwable))
        } catch (failure: Throwable) {
            if (failure is CancellationException) throw failure
            // The original throwable is dropped here, and only the new failure reaches the result.
            failWith(failure)
        }
    }
}
