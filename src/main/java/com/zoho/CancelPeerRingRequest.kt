/*
 * Sends the cancel-peer-ring call with url and payload and wraps the outcome in an
 * HttpResult<Unit> through two nested runCatching blocks. The inner block covers reading, decoding
 * and logging the response, so its failures keep the status code. The outer block covers the
 * request itself and anything the inner fallback throws, which it logs under apiName.
 */
package com.zoho

import kotlinx.serialization.builtins.serializer
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * As a suspend () -> HttpResult<Unit>, an instance is called like a function:
 * CancelPeerRingRequest(...)().
 */
internal class CancelPeerRingRequest(private val apiName: String, private val apiService: MeetingsService, private val url: String, private val payload: String): suspend () -> HttpResult<Unit> {
    override suspend operator fun invoke(): HttpResult<Unit> {
        // runCatching also catches CancellationException, which is why both fallbacks rethrow it
        // by hand.
        return runCatching {
            val response = apiService.meetingsApiHandler.cancelPeerRing(url, payload)
            runCatching {
                val message = response.bodyAsText()
                val json = ResponseMapper.json
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // An empty body skips decoding: a success gives null data with the status code
                    // and headers, and an error gives an ErrorResponse of three nulls and no
                    // headers.
                    val responseData = if (message.isNotEmpty()) json.decodeFromString(
                        Unit.serializer(),
                        message
                    ) else null
                    RTCPMeetingsClient.logger?.takeIf { !response.call.request.url.pathSegments.contains("wmsevent") }
                        ?.logD(
                            HttpResult::class.simpleName,
                            "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseData"
                        )
                    HttpResult<Unit>(responseData, null, response.status.value, response.headers.toMap())
                } else {
                    val errorData = if (message.isNotEmpty()) json.decodeFromString(
                        ErrorResponse.serializer(),
                        message
                    ) else null
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData"
                    )
                    HttpResult<Unit>(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
            }.getOrElse {
                // A cancellation rethrown here is caught again by the outer runCatching and
                // rethrown once more in its fallback.
                if (it is CancellationException) throw it
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${it.stackTraceToString()}"
                )
                // Here the body text goes into the message field. If reading it fails again, the
                // outer fallback takes that failure and the status code is lost.
                HttpResult.errorResult<Unit>(ApiError(response.status.value, ErrorResponse(null, response.bodyAsText(), response.status.value), it))
            }
        }.getOrElse {
            if (it is CancellationException) throw it
            RTCPMeetingsClient.logger?.let { logger ->
                ExceptionLogging.logException(it, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // No response is at hand, so the result is built from the throwable alone.
            HttpResultFactory.create<Unit>(null, null, it, HttpResult.Companion)
        }
    }
}
