/*
 * Posts a JSON log payload to url and maps the result to an HttpResult<Unit>. invoke reads the
 * body as text once, then lets the status choose between decoding data with a debug log or
 * decoding an ErrorResponse with an error log. A throw while reading or decoding is caught by the
 * inner handler, which still reports status and raw body. A throw from the call itself is caught
 * by the outer one, which only logs with apiPath and wraps the throwable. Both handlers rethrow
 * cancellation.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends client logs to url and turns every outcome other than cancellation, including a thrown
 * exception, into an HttpResult instead of rethrowing.
 */
internal class SendClientLogsRequest(
    private val apiPath: String,
    private val client: MeetingsService,
    private val url: String,
    private val body: JsonElement
) {

    suspend operator fun invoke(): HttpResult<Unit> {
        return try {
            // A failure here skips the inner handler and reaches the outer catch, which has no
            // response to use.
            val response: HttpResponse = client.meetingsApiHandler.sendClientLogs(url, body)
            try {
                val text = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    val responseData: Unit? = if (text.isNotEmpty()) {
                        // A non-empty body that does not decode as Unit throws into the inner
                        // catch, so even a success status can end as an error result.
                        ResponseMapper.json.decodeFromString<Unit>(text)
                    } else {
                        null
                    }
                    val logger = RTCPMeetingsClient.logger
                    // Successful WMS event calls are not logged.
                    if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(
                            HttpResult::class.simpleName,
                            "method=${response.request.method}, " +
                                    "api=${response.call}, " +
                                    "requestTime=${response.requestTime.timestamp}, " +
                                    "responseTime=${response.responseTime.timestamp}" +
                                    ",\n\tresponseData=$responseData"
                        )
                    }
                    HttpResult(responseData, null, response.status.value, response.headers.toMap())
                } else {
                    val errorData: ErrorResponse? =
                        if (text.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(
                            text
                        ) else null
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, " +
                                "api=${response.call}, " +
                                "requestTime=${response.requestTime.timestamp}, " +
                                "responseTime=${response.responseTime.timestamp}" +
                                ",\n\terrorData=$errorData"
                    )
                    // Headers are dropped on errors. An empty body gives null detail fields, so
                    // 502 with no body yields ApiError(502, ErrorResponse(null, null, null),
                    // null).
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
            } catch (throwable: Throwable) {
                // Rethrowing cancellation keeps it from being turned into an error result.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, " +
                            "api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp}" +
                            ",\n\tthrowable=${throwable.stackTraceToString()}"
                )
                // A body that failed to decode is reported raw, so status 400 with body "bad"
                // gives ErrorResponse("bad", null, 400). If this second read throws, the outer
                // catch handles it.
                HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                val tag = HttpResult::class.simpleName
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiPath).append(", throwable="), logger, tag)
            }
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
