/*
 * Sends one leave-conference call and turns its response into an HttpResult<Unit>. The body is
 * read once, and the status picks the success or the error branch. Each branch logs and then
 * builds its result. A failure while reading or decoding lands in getOrElse, and a failure of the
 * call itself lands in the outer catch. Cancellation is rethrown at both levels so the coroutine
 * still stops.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

internal class LeaveConferenceRequest(
    private val apiName: String,
    private val api: MeetingsService,
    private val conferenceAuthToken: String,
    private val conferenceId: String?,
    private val access: String,
    private val hostAuthToken: Long?
) {
    suspend operator fun invoke(): HttpResult<Unit> {
        try {
            val result = api.meetingsApiHandler.leaveConference(
                hostAuthToken, conferenceAuthToken, conferenceId, access
            )

            // runCatching is inline, so the returns inside it leave invoke directly; getOrElse is
            // reached only when the block throws.
            return runCatching {
                val response = result
                val responseText = response.bodyAsText()

                return if (ResponseMapper.isSuccessStatus(response.status)) {
                    // An empty body gives null data instead of a decode failure; a non-empty body
                    // that does not decode as Unit throws into getOrElse.
                    val data =
                        if (responseText.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(
                            responseText
                        ) else null

                    val logger = RTCPMeetingsClient.logger
                    if (logger != null && response.call.request.url.pathSegments.contains("wmsevent").not()) {
                        logger.logD(
                            tag = HttpResult::class.simpleName,
                            message = "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$data"
                        )
                    }

                    HttpResult(data, null, response.status.value, response.headers.toMap())
                } else {
                    // Example: status 404 with an empty body leaves errorData null, giving
                    // HttpResult(null, ApiError(404, ErrorResponse(null, null, null), null), 404,
                    // null); headers are kept only on success.
                    val errorData =
                        if (responseText.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(
                            responseText
                        ) else null

                    RTCPMeetingsClient.logger?.logE(
                        tag = HttpResult::class.simpleName,
                        message = "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData"
                    )

                    HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
            }.getOrElse {
                // Rethrown so that cancelling the caller's coroutine is not turned into an error
                // result.
                if (it is CancellationException) throw it
                RTCPMeetingsClient.logger?.logE(
                    tag = HttpResult::class.simpleName,
                    message = "method=${result.request.method}, api=${result.call}, requestTime=${result.requestTime.timestamp}, responseTime=${result.responseTime.timestamp},\n\tthrowable=${it.stackTraceToString()}"
                )

                // Reads the body again to put the raw text in the error field, with the status as
                // code; if this read throws, the outer catch handles it.
                HttpResult.errorResult(ApiError(result.status.value, ErrorResponse(result.bodyAsText(), null, result.status.value), it))
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                // Only this path names the call by apiName in its log line.
                ExceptionLogging.logException(e, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            return HttpResultFactory.create(null, null, e, HttpResult.Companion)
        }
    }
}
