/*
 * Sends one layout change for a conference through the meetings API handler and turns every
 * outcome into an HttpResult. When ResponseMapper judges the status a success, the body is decoded
 * as Unit. Any other status decodes the body as ErrorResponse and wraps its fields in an ApiError.
 * If reading or decoding fails, the result falls back to the raw body text, and each path logs
 * through RTCPMeetingsClient.logger when one is set.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

internal class LayoutUpdateRequest(
    private val apiName: String,
    private val meetingService: MeetingsService,
    private val conferenceId: String,
    private val layout: MeetingLayout,
    private val extraId: Long?,
) {
    /**
     * Throws only on cancellation. The outer catch covers the request call failing; the inner catch covers
     * reading or decoding a response that did arrive. Both become an error HttpResult.
     */
    suspend operator fun invoke(): HttpResult<Unit> {
        try {
            val response = meetingService.meetingsApiHandler.setLayout(conferenceId, layout, extraId)
            return try {
                val responseText = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // An empty body is not decoded, so a success without a body still gives a
                    // result whose data is null.
                    val responseData = if (responseText.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(responseText) else null
                    val logger = RTCPMeetingsClient.logger
                    // Successful responses of "wmsevent" calls are not logged
                    if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseData")
                    }
                    // Only the success result carries the response headers; the error result below
                    // passes null for them.
                    HttpResult(responseData, null, response.status.value, response.headers.toMap())

                } else {
                    val errorData =
                        if (responseText.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(responseText) else null
                    RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData")
                    // The ErrorResponse is rebuilt from the decoded fields, so an empty error body
                    // still gives an ApiError with the status and all-null fields.
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }

            } catch (throwable: Throwable) {
                // CancellationException is a Throwable, so without this rethrow a cancelled
                // coroutine would come back as an error result.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}")
                val status = response.status.value
                // Example: a 500 whose body is not valid JSON fails at the ErrorResponse decode
                // and ends here, with the raw text as the error and 500 as both status and code.
                // If reading the body again throws, the outer catch handles it.
                HttpResult.errorResult(ApiError(status, ErrorResponse(response.bodyAsText(), null, status), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            // No response exists here, so only apiName identifies the call in the log.
            RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "api=$apiName, throwable=${throwable.stackTraceToString()}")
            return HttpResult.errorResult(ApiError(null, null, throwable))
        }
    }
}
