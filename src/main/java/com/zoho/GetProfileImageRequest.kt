/*
 * Requests one meeting's profile image through the meetings API handler, passing the optional
 * timeout, and maps the response to an HttpResult<Unit>. An outer try catches failures of the call
 * itself. An inner try catches failures while reading or decoding a response that was received, so
 * its log can still include the method, times and status. Success bodies decode with Unit's
 * serializer, so only status and headers carry information. Non-success bodies decode as an
 * ErrorResponse whose fields are copied into the ApiError.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.cancellation.CancellationException

/**
 * Requests the profile image for one meeting and wraps the reply in an HttpResult<Unit>. Errors
 * other than cancellation from the request, reading or decoding are caught and returned as error
 * results.
 */
internal class GetProfileImageRequest(
    private val endpoint: String,
    private val client: MeetingsService,
    private val meetingId: String,
    private val timeout: Long?
) : suspend (CoroutineScope) -> HttpResult<Unit> {

    override suspend operator fun invoke(scope: CoroutineScope): HttpResult<Unit> {
        return try {
            // If the request throws, no response exists, and the outer catch builds the result
            // from the throwable alone.
            val ref = client.meetingsApiHandler.getProfileImage(meetingId, timeout)
            try {
                // The body is read once and shared by both branches of the when.
                val content = ref.bodyAsText()
                when {
                    ResponseMapper.isSuccessStatus(ref.status) -> {
                        val parsed = if (content.isNotEmpty()) {
                            // Empty content skips decoding and yields null data.
                            ResponseMapper.json.decodeFromString(Unit.serializer(), content)
                        } else null

                        // wmsevent requests are not logged on success
                        RTCPMeetingsClient.logger?.takeIf { !ref.call.request.url.pathSegments.contains("wmsevent") }?.let {
                            it.logD(
                                HttpResult::class.simpleName,
                                "method=${ref.request.method}, api=${ref.call}, requestTime=${ref.requestTime.timestamp}, responseTime=${ref.responseTime.timestamp},\n\tresponseData=$parsed",
                            )
                        }

                        // Only the success result keeps the headers as a map.
                        HttpResult(parsed, null, ref.status.value, ref.headers.toMap())
                    }

                    else -> {
                        val parsed = if (content.isNotEmpty()) {
                            // A malformed error body throws here and is handled by the catch
                            // below, which returns the raw text instead.
                            ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), content)
                        } else null

                        RTCPMeetingsClient.logger?.logE(
                            HttpResult::class.simpleName,
                            "method=${ref.request.method}, api=${ref.call}, requestTime=${ref.requestTime.timestamp}, responseTime=${ref.responseTime.timestamp},\n\terrorData=$parsed",
                        )

                        // The throwable slot is null because the failure is a status, not an
                        // exception.
                        HttpResult(null, ApiError(ref.status.value, ErrorResponse(parsed?.error, parsed?.message, parsed?.code), null), ref.status.value, null)
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the calling coroutine still ends.
                if (e is CancellationException) throw e
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${ref.request.method}, api=${ref.call}, requestTime=${ref.requestTime.timestamp}, responseTime=${ref.responseTime.timestamp},\n\tthrowable=${e.stackTraceToString()}",
                )

                val s = ref.status
                // The body is read a second time for the raw text; if this read fails, the outer
                // catch handles it.
                val body = ref.bodyAsText()
                HttpResult.errorResult(ApiError(s.value, ErrorResponse(body, null, s.value), e))
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            RTCPMeetingsClient.logger?.let {
                ExceptionLogging.logException(t, StringBuilder("api=").append(endpoint).append(", throwable="), it, HttpResult::class.simpleName)
            }
            // Both data and error are null; the throwable is the only content.
            HttpResultFactory.create(null, null, t, HttpResult.Companion)
        }
    }
}
