/*
 * Sends an offer for one meeting and maps the outcome to an HttpResult<Unit>. run makes the call
 * and passes the response to handleResponse, which reads the body once and hands it to parseBody.
 * A failure in either step goes to handleFailure, which logs and reports status and raw body.
 * parseBody lets the status choose between decoding data and decoding an ErrorResponse. The
 * helpers run inside run's try, so anything they throw other than cancellation, including from
 * handleFailure, ends in run's catch.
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
 * Sends an offer for one meeting with the given mode, token, device and audio/video flags. It maps
 * every outcome to an HttpResult, and run never lets an exception other than cancellation escape.
 */
internal class SendOfferRequest(
    private val apiName: String,
    private val service: MeetingsService,
    private val meetingId: String,
    private val connectionMode: MediaType,
    private val sessionToken: String,
    private val deviceId: String,
    private val enableAudio: Boolean,
    private val enableVideo: Boolean,
    private val timeoutMillis: Long?
) {

    suspend fun run(): HttpResult<Unit> = try {
        // 1. Get raw network response
        val response = service.meetingsApiHandler.sendOffer(
            meetingId,
            connectionMode,
            sessionToken,
            deviceId,
            enableAudio,
            enableVideo,
            timeoutMillis
        )

        // 2. Delegate parsing
        handleResponse(response)

    } catch (throwable: Throwable) {
        // Cancellation is rethrown so coroutine cancellation is not reported as a failed request.
        if (throwable is CancellationException) throw throwable
        val logger = RTCPMeetingsClient.logger
        if (logger != null) {
            val simpleName = HttpResult::class.simpleName
            ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, simpleName)
        }
        // Reached with no usable response, so only the throwable is passed on.
        HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
    }

    private suspend inline fun handleResponse(response: HttpResponse): HttpResult<Unit> {

        // Read and parse failures get separate handlers, but both route to handleFailure with the
        // same response.
        val bodyText = try {
            response.bodyAsText()
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            // The early return leaves handleResponse at once, so parseBody never sees a body that
            // could not be read.
            return handleFailure(response, t)
        }


        return try {
            parseBody(response, bodyText)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            handleFailure(response, t)
        }
    }

    private suspend inline fun handleFailure(
        response: HttpResponse,
        throwable: Throwable
    ): HttpResult<Unit> {

        RTCPMeetingsClient.logger?.logE(
            HttpResult::class.simpleName,
            "method=${response.request.method}, api=${response.call}, " +
                    "requestTime=${response.requestTime.timestamp}, " +
                    "responseTime=${response.responseTime.timestamp},\n" +
                    "\tthrowable=${throwable.stackTraceToString()}"
        )

        val statusCode = response.status.value
        // The body is read again here. If this read throws, the exception leaves handleResponse
        // and is handled by run's catch.
        val errorText = response.bodyAsText()
        // The status serves as both outer and detail code, so 500 with body "oops" gives
        // ApiError(500, ErrorResponse("oops", null, 500), throwable).
        return HttpResult.errorResult(ApiError(statusCode, ErrorResponse(errorText, null, statusCode), throwable))
    }

    private suspend inline fun parseBody(
        response: HttpResponse,
        bodyText: String
    ): HttpResult<Unit> {

        val isSuccess = response.status.run {
            ResponseMapper.isSuccessStatus(this)
        }

        val logger = RTCPMeetingsClient.logger

        return when {
            isSuccess -> {
                val data = if (bodyText.isNotEmpty()) {
                    // A non-empty body that fails to decode throws back into handleResponse, so a
                    // success status can still give a failure result.
                    ResponseMapper.json.decodeFromString<Unit>(bodyText)
                } else {
                    null
                }

                // Debug logging is skipped when any path segment equals wmsevent.
                if (logger != null && response.call.request.url.pathSegments.contains("wmsevent").not()) {
                    logger.logD(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, " +
                                "requestTime=${response.requestTime.timestamp}, " +
                                "responseTime=${response.responseTime.timestamp},\n" +
                                "\tresponseData=${data}"
                    )
                }

                HttpResult(data, null, response.status.value, response.headers.toMap())
            }

            else -> {
                val errorBodyJson = if (bodyText.isNotEmpty()) {
                    // An empty body skips decoding and leaves every detail field below null.
                    ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), bodyText)
                } else {
                    null
                }

                logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp},\n" +
                            "\terrorData=$errorBodyJson"
                )

                // Headers are null on this path. For example, 404 with an empty body yields
                // ApiError(404, ErrorResponse(null, null, null), null).
                HttpResult(null, ApiError(response.status.value, ErrorResponse(errorBodyJson?.error, errorBodyJson?.message, errorBodyJson?.code), null), response.status.value, null)
            }
        }
    }
}
