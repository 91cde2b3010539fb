/*
 * Calls the meetings API handler's setConferenceSpotlight and turns the outcome into an
 * HttpResult<Unit>. The outer try guards sending the request, and the inner try guards reading and
 * decoding the response, so a failure after a response exists can still report that response's
 * status and raw text. A success status yields decoded data plus the response headers. A
 * non-success status yields an ApiError built from the decoded ErrorResponse. Any other throwable
 * is handed to HttpResultFactory. Each log line is written only when RTCPMeetingsClient.logger is
 * non-null.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.json
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the spotlight request as a suspend lambda that throws only on cancellation: every other
 * outcome, including any exception, becomes an HttpResult.
 */
internal class SetConferenceSpotlightRequest(
    private val apiName: String,
    private val client: MeetingsService,
    private val endpoint: String,
    private val forceRefresh: Boolean,
    private val timeoutMillis: Long?,
) : suspend (CoroutineScope) -> HttpResult<Unit> {

    /**
     * The scope argument is never read; it exists only so the class fits the suspend
     * (CoroutineScope) -> HttpResult<Unit> function type.
     */
    override suspend fun invoke(scope: CoroutineScope): HttpResult<Unit> {
        try {
            // The constructor's timeoutMillis, endpoint and forceRefresh are passed in that order,
            // and anything thrown while sending reaches the outer catch.
            val httpResponse: HttpResponse =
                client.meetingsApiHandler.setConferenceSpotlight(timeoutMillis, endpoint, forceRefresh)

            try {
                // The body is read as text once, before the status is checked, so whichever branch
                // runs decodes the same string.
                val responseString = httpResponse.bodyAsText()
                val httpResult: HttpResult<Unit> =
                    if (!ResponseMapper.isSuccessStatus(httpResponse.status)) {
                        // An empty body gives null here, so a 500 with no body becomes
                        // ApiError(500, ErrorResponse(null, null, null), null).
                        val errorBody = if (responseString.isNotEmpty()) json.decodeFromString<ErrorResponse>(responseString) else null
                        RTCPMeetingsClient.logger?.logE(
                            HttpResult::class.simpleName,
                            "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\terrorData=$errorBody",
                        )
                        // Error results carry no data and no headers; the status code appears both
                        // in the ApiError and as the result's own status.
                        HttpResult(null, ApiError(httpResponse.status.value, ErrorResponse(errorBody?.error, errorBody?.message, errorBody?.code), null), httpResponse.status.value, null)
                    } else {
                        // A non-empty body that does not decode as Unit throws into the inner
                        // catch, which turns a success status into an error result.
                        val responseData = if (responseString.isNotEmpty()) json.decodeFromString<Unit>(responseString) else null
                        // Event calls are too frequent to be logged
                        if (!httpResponse.call.request.url.pathSegments.contains("wmsevent")) {
                            RTCPMeetingsClient.logger?.logD(
                                HttpResult::class.simpleName,
                                "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tresponseData=$responseData",
                            )
                        }
                        HttpResult(responseData, null, httpResponse.status.value, httpResponse.headers.toMap())
                    }
                return httpResult
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the calling coroutine stops, instead of getting a
                // result back for a request that was cancelled.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}",
                )
                // The body is read a second time to use as error text; if that read throws, the
                // exception goes on to the outer catch.
                return HttpResult.errorResult(ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                val tag = HttpResult::class.simpleName
                // The log prefix is built as api=<apiName>, throwable= and passed to
                // ExceptionLogging together with the throwable, the logger and the tag.
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, tag)
            }
            // No response exists at this point, so no status, body or headers are passed; only the
            // throwable goes to HttpResultFactory.
            return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
