/*
 * Fetches IP details for a meeting and reports the outcome as an HttpResult<Unit>. run makes the
 * call and hands the response to handleResponse, which reads the body once and passes the text to
 * parseBody. A failure while reading or parsing goes to handleFailure instead, and a failure of
 * the call itself is caught in run. Success bodies decode to Unit, so the result carries only
 * status and headers. Error bodies decode to an ErrorResponse whose fields are copied into a new
 * ApiError.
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
 * Runs the getIpDetails call and maps every outcome to an HttpResult; run itself never lets an
 * exception other than cancellation escape.
 */
internal class GetIpDetailsRequest(
    private val apiName: String,
    private val service: MeetingsService,
    private val meetingId: String,
    private val token: String
) {

    /**
     * The call and the inlined handleResponse share this one try, so an exception that escapes
     * handleFailure, such as a second failed body read, also lands in this catch.
     */
    suspend fun run(): HttpResult<Unit> = try {
        // 1. Get raw network response
        val response = service.meetingsApiHandler.getIpDetails(meetingId, token)

        // 2. Delegate parsing
        handleResponse(response)

    } catch (throwable: Throwable) {
        // Rethrowing cancellation before anything else keeps a cancelled coroutine cancelled
        // instead of turning it into an error result.
        if (throwable is CancellationException) throw throwable
        val logger = RTCPMeetingsClient.logger
        if (logger != null) {
            val simpleName = HttpResult::class.simpleName
            // Logging only happens when a client logger is set, and the message names the api so
            // failures of different calls can be told apart.
            ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, simpleName)
        }
        // The result is built from the throwable alone, with null data and null error.
        HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
    }

    private suspend inline fun handleResponse(
        response: HttpResponse
    ): HttpResult<Unit> {

        // The body is read as text once, and the same string goes to parseBody, so the success
        // path never reads it twice.
        val bodyText = try {
            response.bodyAsText()
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            // A failed read skips parsing, and the return leaves handleResponse with
            // handleFailure's error result.
            return handleFailure(response, t)
        }

        return try {
            parseBody(response, bodyText)
        } catch (t: Throwable) {
            // Decoding errors end up here and become an error result, for example a malformed
            // error body on a non-success status.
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
        // The body is read again for the raw error text; if this read throws too, run's catch
        // handles it.
        val errorText = response.bodyAsText()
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
                // An empty body gives null data instead of a decode attempt.
                val data = if (bodyText.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString<Unit>(bodyText)
                } else {
                    null
                }

                // Nothing is logged when no logger is set, or when the URL path has a "wmsevent"
                // segment.
                if (logger != null &&
                    response.call.request.url.pathSegments.contains("wmsevent").not()
                ) {
                    logger.logD(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, " +
                                "requestTime=${response.requestTime.timestamp}, " +
                                "responseTime=${response.responseTime.timestamp},\n" +
                                "\tresponseData=$data"
                    )
                }

                // Only success results keep the response headers; the error result below passes
                // null.
                HttpResult(data, null, response.status.value, response.headers.toMap())
            }

            else -> {
                // An empty error body gives null, and the ErrorResponse below then holds null
                // error, message and code.
                val errorBodyJson = if (bodyText.isNotEmpty()) {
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

                // The throwable slot is null because no exception occurred; the status value fills
                // both the ApiError and the HttpResult.
                HttpResult(null, ApiError(response.status.value, ErrorResponse(errorBodyJson?.error, errorBodyJson?.message, errorBodyJson?.code), null), response.status.value, null)
            }
        }
    }
}
