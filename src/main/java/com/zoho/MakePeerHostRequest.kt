/*
 * Asks the meetings API to make a peer host for one meeting session and maps the reply to
 * HttpResult<Unit?>. The inner try covers reading and decoding the body, and its value becomes the
 * result. The outer try covers the request itself and anything the inner catch throws. The status
 * picks the success or the error branch, and only the success branch keeps the response headers.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/**
 * Performs one meetings request and, unless cancelled, returns an HttpResult. Every other outcome
 * (success, error status, bad body, failed request) is logged and then wrapped.
 */
internal class MakePeerHostRequest(private val apiName: String, private val client: MeetingsService, private val meetingId: String, private val sessionId: String, private val token: String) : suspend (CoroutineScope) -> HttpResult<Unit?> {

    override suspend fun invoke(scope: CoroutineScope): HttpResult<Unit?> {
        return try {
            val response: HttpResponse = client.meetingsApiHandler.makePeerHost(meetingId, sessionId, token)
            try {
                // The body is read once here and reused by both branches; the inner catch reads it
                // again only to report it.
                val body = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // An empty body gives null data rather than a decode error; a non-empty body
                    // that is not valid Unit JSON throws into the inner catch.
                    val data: Unit? = if (body.length > 0) ResponseMapper.json.decodeFromString<Unit>(body) else null
                    val logger = RTCPMeetingsClient.logger
                    // Successful "wmsevent" calls are not logged
                    if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(
                            HttpResult::class.simpleName,
                            "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$data"
                        )
                    }
                    HttpResult(data, null, response.status.value, response.headers.toMap())
                } else {
                    val errorResponse: ErrorResponse? = if (body.length > 0) ResponseMapper.json.decodeFromString<ErrorResponse>(body) else null
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorResponse"
                    )
                    // A new ErrorResponse copies the decoded fields, so an empty body still yields
                    // one. For example, status 403 with no body gives ApiError(403,
                    // ErrorResponse(null, null, null), null) and HttpResult(null, apiError, 403,
                    // null).
                    val apiError = ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null)
                    HttpResult(null, apiError, response.status.value, null)
                }
            } catch (throwable: Throwable) {
                // Cancellation passes through so that a cancelled caller is not handed an error
                // result.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
                )
                // The raw body text becomes the error field and the status the code; a throw from
                // this second read falls to the outer catch.
                HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // With no response there is no status, so the throwable is handed to HttpResultFactory
            // with null for the other two values, after a log line prefixed with apiName.
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
