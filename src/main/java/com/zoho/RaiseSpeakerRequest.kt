/*
 * Posts a raise-speaker request for one room and ticket and returns the outcome as an
 * HttpResult<Unit>. The class is itself a suspend function taking a CoroutineScope, so it can be
 * passed wherever such a lambda is expected. The outer try covers sending the request. The inner
 * try covers reading and decoding the response, and the status test fills a local httpResult. A
 * successful status keeps the response headers, while an error status keeps only the status code
 * and the decoded error fields.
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
 * Sends the speaker request as a suspend lambda that throws only on cancellation: success, HTTP
 * error and other exceptions all end as an HttpResult.
 */
internal class RaiseSpeakerRequest(
    private val apiName: String,
    private val client: MeetingsService,
    private val roomId: String,
    private val ticket: String,
) : suspend (CoroutineScope) -> HttpResult<Unit> {

    override suspend fun invoke(scope: CoroutineScope): HttpResult<Unit> {
        try {
            // roomId and ticket go to raiseSpeakerRequest unchanged; an exception from sending
            // lands in the outer catch.
            val httpResponse: HttpResponse =
                client.meetingsApiHandler.raiseSpeakerRequest(roomId, ticket)

            try {
                val responseString = httpResponse.bodyAsText()
                val httpResult: HttpResult<Unit> =
                    if (!ResponseMapper.isSuccessStatus(httpResponse.status)) {
                        // The error case is tested first here; an empty error body gives null, so
                        // the ApiError then carries only the status code, with error, message and
                        // code all null.
                        val errorBody = if (responseString.isNotEmpty()) json.decodeFromString<ErrorResponse>(responseString) else null
                        RTCPMeetingsClient.logger?.logE(
                            HttpResult::class.simpleName,
                            "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\terrorData=$errorBody",
                        )
                        HttpResult(null, ApiError(httpResponse.status.value, ErrorResponse(errorBody?.error, errorBody?.message, errorBody?.code), null), httpResponse.status.value, null)
                    } else {
                        // A non-empty success body has to decode as Unit, or else the inner catch
                        // returns an error result instead.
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
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}",
                )
                // The body text is fetched again and stored raw as the error field, next to the
                // status code and the throwable.
                return HttpResult.errorResult(ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                val tag = HttpResult::class.simpleName
                // The prefix names this API, and ExceptionLogging receives it with the throwable,
                // logger and tag; nothing is logged when no logger is set.
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, tag)
            }
            return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
