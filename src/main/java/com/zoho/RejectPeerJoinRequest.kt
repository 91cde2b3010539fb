/*
 * Sends a reject-peer-join call through the service's API handler and turns the reply into an
 * HttpResult. The run method nests two try blocks. The outer one catches failures of the call
 * itself, and the inner one catches failures while reading, decoding or logging the response. Both
 * rethrow CancellationException so coroutine cancellation still propagates. Success responses
 * decode into Unit and keep the headers, while error responses decode into ErrorResponse and drop
 * them.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/**
 * Wraps one rejectPeerJoin call and maps every outcome, thrown errors included, to an HttpResult
 * instead of propagating it; only cancellation propagates.
 */
internal class RejectPeerJoinRequest(
    val apiName: String,
    private val service: MeetingsService,
    private val key: String,
    private val value: String,
) {
    suspend fun run(): HttpResult<Unit> {
        return try {
            // key and value are passed to rejectPeerJoin in that order; a throw here means there
            // is no response yet, so it lands in the outer catch with no status.
            val response = service.meetingsApiHandler.rejectPeerJoin(key, value)

            try {
                val responseBody = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // An empty body gives null data instead of a decode, so status 200 with an
                    // empty body yields HttpResult(null, null, 200, headers); a body that fails to
                    // decode as Unit goes to the inner catch.
                    val data = if (responseBody.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(responseBody) else null
                    // Successful "wmsevent" calls are not logged
                    RTCPMeetingsClient.logger?.takeIf { response.call.request.url.pathSegments.contains("wmsevent").not() }?.logD(
                        tag = HttpResult::class.simpleName,
                        message = "method=${response.request.method}, api=" +
                                "${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}" +
                                ",\n\tresponseData=$data"
                    )

                    HttpResult(data, null, response.status.value, response.headers.toMap())
                } else {
                    val errorResponse = if (responseBody.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(responseBody) else null
                    RTCPMeetingsClient.logger?.logE(
                        tag = HttpResult::class.simpleName,
                        message = "method=${response.request.method}, api=" +
                                "${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}" +
                                ",\n\terrorData=$errorResponse"
                    )
                    // The ErrorResponse is rebuilt field by field so an empty error body still
                    // gives one with all three fields null; for example, 404 with no body gives
                    // ApiError(404, ErrorResponse(null, null, null), null) and null headers.
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), response.status.value, null)
                }
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                RTCPMeetingsClient.logger?.logE(
                    tag = HttpResult::class.simpleName,
                    message = "method=${response.request.method}, api=" +
                            "${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}" +
                            ",\n\tthrowable=${t.stackTraceToString()}"
                )
                // Reads the body a second time to put the raw text in the error. If this read
                // throws, the exception leaves this catch and is handled by the outer one, which
                // reports no status. A 500 reply whose body is not ErrorResponse JSON ends here as
                // ApiError(500, ErrorResponse(body, null, 500), t).
                val responseBody = response.bodyAsText()
                HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(responseBody, null, response.status.value), t))
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            RTCPMeetingsClient.logger?.logE(
                tag = HttpResult::class.simpleName,
                message = "api=$apiName, throwable=${t.stackTraceToString()}"
            )
            // With no response available, the ApiError carries only the throwable.
            HttpResult.errorResult(ApiError(null, null, t))
        }
    }
}
