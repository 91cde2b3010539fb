/*
 * Sends a retry-conference call to endpoint and maps the outcome to an HttpResult<Unit>. The body
 * is read once as text, and the status then picks between two paths: decode it as data with a
 * debug log, or decode it as ErrorResponse with an error log. Two nested handlers split failures.
 * The inner one covers reading and decoding and still reports status and raw body, while the outer
 * one covers the request itself and has no response to report. Both rethrow cancellation so
 * coroutine cancellation still propagates.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Handles request execution, parsing of the success or error body, and exception handling.
 */
internal suspend fun retryConferenceRequest(
    apiName: String,
    meetingsService: MeetingsService,
    endpoint: String
): HttpResult<Unit> {
    try {
        // Any throw from this call lands in the outer handler. So does a throw from the inner
        // catch block below.
        val response = meetingsService.meetingsApiHandler.retryConference(endpoint)

        return try {
            val responseString = response.bodyAsText()
            val json = ResponseMapper.json
            
            if (ResponseMapper.isSuccessStatus(response.status)) {
                val responseData = if (responseString.isNotEmpty()) {
                    // A non-empty body that fails to decode throws into the inner catch, so a
                    // success status can still end as an error result.
                    json.decodeFromString<Unit>(responseString)
                } else null
                
                // wmsevent responses are not logged
                RTCPMeetingsClient.logger?.let { zlog ->
                    val urlPath = response.call.request.url.pathSegments
                    val isWmsEvent = "wmsevent" in urlPath
                    if (!isWmsEvent) {
                        val logString = "method=${response.request.method}, api=${response.call}, " +
                                "requestTime=${response.requestTime.timestamp}, " +
                                "responseTime=${response.responseTime.timestamp},\n" +
                                "\tresponseData=$responseData"
                        zlog.logD(HttpResult::class.simpleName, logString)
                    }
                }
                
                // Only the success branch passes the response headers on; the error branch below
                // gives null for them.
                HttpResult(responseData, null, response.status.value, response.headers.toMap())
            } else {
                val errorData = if (responseString.isNotEmpty()) {
                    json.decodeFromString<ErrorResponse>(responseString)
                } else null
                
                RTCPMeetingsClient.logger?.let { zlog ->
                    val logString = "method=${response.request.method}, api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp},\n" +
                            "\terrorData=$errorData"
                    zlog.logE(HttpResult::class.simpleName, logString)
                }
                
                // An empty body leaves every detail field null. For example, a 404 with no body
                // gives ApiError(404, ErrorResponse(null, null, null), null) with code 404.
                HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Failure while reading or parsing the response
            RTCPMeetingsClient.logger?.let { zlog ->
                val logString = "method=${response.request.method}, api=${response.call}, " +
                        "requestTime=${response.requestTime.timestamp}, " +
                        "responseTime=${response.responseTime.timestamp},\n" +
                        "\tthrowable=${e.stackTraceToString()}"
                zlog.logE(HttpResult::class.simpleName, logString)
            }
            // The raw body becomes the first ErrorResponse field and the status its code, so 500
            // with body "oops" gives ErrorResponse("oops", null, 500). A throw from this second
            // read goes to the outer handler.
            HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), e))
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Failure while executing the request
        RTCPMeetingsClient.logger?.let { zlog ->
            ExceptionLogging.logException(e, StringBuilder("api=").append(apiName).append(", throwable="), zlog, HttpResult::class.simpleName)
        }
        return HttpResultFactory.create(null, null, e, HttpResult.Companion)
    }
}
