/*
 * Sends the delete-conference call for one meeting and turns every outcome except cancellation
 * into an HttpResult. invoke makes the call, reads the body and hands both to parse, which splits
 * on the success status. A failure while reading or decoding goes to failWithBody, and a failure
 * of the call itself goes to fail. Logging runs only when RTCPMeetingsClient.logger is set.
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
 * Deletes a conference through [MeetingsService] and maps the HTTP response to an [HttpResult].
 */
internal class DeleteConferenceRequest(
    private val apiName: String,
    private val client: MeetingsService,
    private val meetingId: String,
    private val timeoutMillis: Long?,
) {
    /**
     * The two nested try blocks keep the cases apart. The inner one runs only once a response
     * exists, so its error can carry the status. The outer one also catches anything failWithBody
     * throws, such as the second body read failing, and sends it to fail.
     */
    suspend operator fun invoke(): HttpResult<Unit> {
        return try {
            val response = client.meetingsApiHandler.deleteConference(meetingId, timeoutMillis)
            try {
                val responseText = response.bodyAsText()

                parse(response, responseText)
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the coroutine still stops instead of being reported
                // as a failed request.
                if (throwable is CancellationException) throw throwable
                failWithBody(response, throwable)
            }
        } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                fail(throwable)
        }
    }

    private fun parse(
        response: HttpResponse,
        responseText: String
    ): HttpResult<Unit> {
        val status = response.status
        val logger = RTCPMeetingsClient.logger
        // A decoding error in either branch, such as a body that is not valid JSON, is thrown out
        // of parse and lands in invoke's inner catch.
        return if (ResponseMapper.isSuccessStatus(status = status)) {
            val responseData = if (responseText.isNotEmpty()) {
                ResponseMapper.json.decodeFromString<Unit>(responseText)
            } else {
                null
            }

            logger?.takeIf { !response.call.request.url.pathSegments.contains("wmsevent") }?.logD(
                HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}," +
                        "\n\tresponseData=$responseData"
            )

            // Only a success keeps the response headers, and an empty body gives null data, so a
            // success with no body yields HttpResult(null, null, status, headers).
            HttpResult(responseData, null, status.value, response.headers.toMap())
        } else {
            val errorResponse = if (responseText.isNotEmpty()) {
                ResponseMapper.json.decodeFromString<ErrorResponse>(responseText)
            } else {
                null
            }
            logger?.logE(
                HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\t" +
                        "errorData=$errorResponse"
            )
            // The decoded error's fields are copied into a new ErrorResponse and the headers are
            // dropped. For example, a 404 with an empty body yields ApiError(404,
            // ErrorResponse(null, null, null), null) with null data.
            HttpResult(null, ApiError(status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), status.value, null)
        }
    }

    // Reading or parsing the body failed: log it and report the raw body with the status.
    private suspend fun failWithBody(response: HttpResponse, throwable: Throwable): HttpResult<Unit> {
        RTCPMeetingsClient.logger?.logE(
            HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\t" +
                    "throwable=${throwable.stackTraceToString()}"
        )
        val status = response.status.value
        val responseText = response.bodyAsText()
        // The raw body text fills the first field of ErrorResponse, and the status is repeated as
        // its code.
        return HttpResult.errorResult(ApiError(status, ErrorResponse(responseText, null, status), throwable))
    }

    private fun fail(throwable: Throwable): HttpResult<Unit> {
        RTCPMeetingsClient.logger?.let { logger ->
            ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
        }

        // No response exists here, so no status is known and only the throwable is passed on.
        return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
    }
}
