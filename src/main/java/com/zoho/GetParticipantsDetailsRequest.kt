/*
 * Fetches participant details from the given URL and returns them as an
 * HttpResult<GetParticipantsDetailsResponse>. Two nested try blocks split the failures. The outer
 * one covers the request itself. The inner one covers reading and decoding once a response exists,
 * so only the inner handler can log the method, times and status. A success status decodes the
 * body into the response type, and any other status decodes it as an ErrorResponse.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

internal class GetParticipantsDetailsRequest(
    private val apiName: String,
    private val apiClient: MeetingsService,
    private val url: String
) {
    /**
     * Request and decoding failures other than cancellation become an HttpResult carrying an error
     * instead of propagating.
     */
    suspend operator fun invoke(): HttpResult<GetParticipantsDetailsResponse> {
        return try {
            // If this call throws, the inner handler is skipped and the outer catch runs, which
            // has no response to report.
            val response = apiClient.meetingsApiHandler.getParticipantsDetails(url)
            try {
                // The body is read once as text and reused by whichever decode runs.
                val responseBodyText = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // An empty success body gives null data rather than a decode error.
                    val responseData = if (responseBodyText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<GetParticipantsDetailsResponse>(
                            responseBodyText
                        )
                    } else {
                        null
                    }

                    RTCPMeetingsClient.logger?.let {
                        // Calls whose path contains a "wmsevent" segment are left out of the
                        // success log.
                        if (!response.call.request.url.pathSegments.contains("wmsevent")) it.logD(
                            HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseData"
                        )
                    }

                    // Headers are kept only on success; both error results pass null headers.
                    val meetingsEntityData: HttpResult<GetParticipantsDetailsResponse> = HttpResult(responseData, null, response.status.value, response.headers.toMap())

                    meetingsEntityData
                } else {
                    // An empty body gives null, so the ErrorResponse below has null error, message
                    // and code.
                    val errorData = if (responseBodyText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<ErrorResponse>(responseBodyText)
                    } else {
                        null
                    }

                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData"
                    )

                    val meetingsErrorEntityData = HttpResult<GetParticipantsDetailsResponse>(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)

                    meetingsErrorEntityData
                }
            } catch (throwable: Throwable) {
                // Cancellation passes through unchanged so the coroutine stays cancelled.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
                )

                // The raw body text becomes the error field, and the status doubles as the code.
                // This second read is outside the inner try, so if it throws, the outer catch
                // handles it.
                HttpResult.errorResult<GetParticipantsDetailsResponse>(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.let {
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), it, HttpResult::class.simpleName)
            }

            // No response is at hand here, so the result carries only the throwable.
            HttpResultFactory.create<GetParticipantsDetailsResponse>(null, null, throwable, HttpResult.Companion)
        }
    }
}
