/*
 * Asks the meetings API handler to remove a user as cohost of a conference and reports the outcome
 * as an HttpResult<Unit>. invoke reads the body once as text, then decodes it as Unit on a success
 * status or as ErrorResponse otherwise, logging each case. The takeIf/let chains turn an empty
 * body into null before any decode. Exceptions after a response exists go to failure, which reuses
 * that response for status and body. Exceptions from the call itself yield a result holding only
 * the throwable, and CancellationException is rethrown at both levels.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls the remove cohost API, reads the raw response body, decodes the success/error
 * payload, logs the call, and maps the outcome to [HttpResult].
 */
internal class RemoveCohostRequest(
    private val apiName: String,
    private val meetingsService: MeetingsService,
    private val conferenceId: String,
    private val userId: String,
) {
    /**
     * Every failure path other than cancellation is turned into an HttpResult, so callers only need
     * to inspect the result.
     * This includes a failed request, a body that cannot be read, and a body that cannot be
     * decoded.
     */
    suspend operator fun invoke(): HttpResult<Unit> {
        try {
            // conferenceId comes first and userId second; a throw here means no response exists
            // and is caught by the outer block.
            val response = meetingsService.meetingsApiHandler.removeCohost(conferenceId, userId)
            try {
                val rawResponseBody = response.bodyAsText()
                val responseStatusCode = response.status.value

                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // also runs after the decode, so the logged responseData is the decoded value,
                    // or null for an empty body; a decode failure skips this log and goes to
                    // failure.
                    val responseData = rawResponseBody
                        .takeIf { it.isNotEmpty() }
                        ?.let { ResponseMapper.json.decodeFromString<Unit>(it) }
                        .also { responseData ->
                            RTCPMeetingsClient.logger
                                ?.takeIf { response.call.request.url.pathSegments.contains("wmsevent").not() }
                                ?.logD(
                                    tag = HttpResult::class.simpleName,
                                    message = "method=${response.request.method}, api=${response.call}, " +
                                        "requestTime=${response.requestTime.timestamp}, " +
                                        "responseTime=${response.responseTime.timestamp},\n" +
                                        "\tresponseData=$responseData"
                                )
                        }

                    // Only the success path keeps the response headers, converted to a plain map.
                    return HttpResult(responseData, null, responseStatusCode, response.headers.toMap())
                }

                val errorData = rawResponseBody
                    .takeIf { it.isNotEmpty() }
                    ?.let { ResponseMapper.json.decodeFromString<ErrorResponse>(it) }
                    .also { errorData ->
                        RTCPMeetingsClient.logger?.logE(
                            tag = HttpResult::class.simpleName,
                            message = "method=${response.request.method}, api=${response.call}, " +
                                "requestTime=${response.requestTime.timestamp}, " +
                                "responseTime=${response.responseTime.timestamp},\n" +
                                "\terrorData=$errorData"
                        )
                    }

                // with(errorData) copies the three fields through safe calls, so a null errorData
                // gives ErrorResponse(null, null, null); for example, status 403 with an empty
                // body returns ApiError(403, that value, null).
                return HttpResult(null, ApiError(responseStatusCode, with(errorData) {
                            ErrorResponse(this?.error, this?.message, this?.code)
                        }, null), responseStatusCode, null)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                // failure is called inside the outer try, so anything it throws, including from
                // its second body read, falls to the outer catch.
                return failure(throwable, response)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.logE(
                tag = HttpResult::class.simpleName,
                message = "api=$apiName, throwable=${throwable.stackTraceToString()}"
            )
            // No status or body is available here, so both are null in the ApiError.
            return HttpResult.errorResult(ApiError(null, null, throwable))
        }
    }

    /**
     * Takes the response already received so the error keeps its status and raw body text. The
     * text goes into the first ErrorResponse field and the status is repeated as the code. For a
     * 502 whose HTML body fails to decode, the result is ApiError(502, ErrorResponse(html, null,
     * 502), throwable).
     */
    private suspend fun failure(
        throwable: Throwable,
        response: HttpResponse,
    ): HttpResult<Unit> {
        RTCPMeetingsClient.logger?.logE(
            tag = HttpResult::class.simpleName,
            message = "method=${response.request.method}, api=${response.call}, " +
                "requestTime=${response.requestTime.timestamp}, " +
                "responseTime=${response.responseTime.timestamp},\n" +
                "\tthrowable=${throwable.stackTraceToString()}"
        )

        val responseStatusCode = response.status.value
        return HttpResult.errorResult(ApiError(responseStatusCode, ErrorResponse(response.bodyAsText(), null, responseStatusCode), throwable))
    }
}
