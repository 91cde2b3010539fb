/*
 * Asks the meetings API handler to stop screen share for meetingId, optionally with a timeout, and
 * maps the response to an HttpResult<Unit>. The inner try maps the status and body to data or an
 * ApiError. The outer try handles failures in sending, and failures thrown from the inner catch.
 * Apart from a CancellationException, which is rethrown, every exception ends as a returned
 * result.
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
 * Same flow as GetProfileImageRequest, but for stopping screen share. Errors other than cancellation
 * from the call, reading or decoding come back as error results.
 */
internal class StopScreenShareRequest(
    private val endpoint: String,
    private val client: MeetingsService,
    private val meetingId: String,
    private val timeout: Long?
) : suspend (CoroutineScope) -> HttpResult<Unit> {

    /**
     * scope is unused; the operator invoke lets an instance be called like the suspend function
     * type it implements.
     */
    override suspend operator fun invoke(scope: CoroutineScope): HttpResult<Unit> {
        return try {
            // Only meetingId and timeout are sent; endpoint never reaches the request and only
            // names the call in the outer catch's log prefix.
            val ref = client.meetingsApiHandler.stopScreenShare(meetingId, timeout)
            try {
                // The body text is read before branching, so the success path and the error path
                // decode the same string.
                val content = ref.bodyAsText()
                when {
                    // when has just two arms, so every status that isn't a success goes to the
                    // error arm.
                    ResponseMapper.isSuccessStatus(ref.status) -> {
                        // An empty body yields null data; a non-empty body is decoded with
                        // Unit.serializer(), and a decoding failure lands in the catch below.
                        val parsed = if (content.isNotEmpty()) {
                            ResponseMapper.json.decodeFromString(Unit.serializer(), content)
                        } else null

                        // wmsevent requests are not logged on success
                        RTCPMeetingsClient.logger?.takeIf { !ref.call.request.url.pathSegments.contains("wmsevent") }?.let {
                            it.logD(
                                HttpResult::class.simpleName,
                                "method=${ref.request.method}, api=${ref.call}, requestTime=${ref.requestTime.timestamp}, responseTime=${ref.responseTime.timestamp},\n\tresponseData=$parsed",
                            )
                        }

                        // On success, headers are kept as a map and no error is set.
                        HttpResult(parsed, null, ref.status.value, ref.headers.toMap())
                    }

                    else -> {
                        // Here the same empty-body rule gives a null ErrorResponse, whose fields
                        // then become null in the rebuilt ErrorResponse.
                        val parsed = if (content.isNotEmpty()) {
                            ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), content)
                        } else null

                        RTCPMeetingsClient.logger?.logE(
                            HttpResult::class.simpleName,
                            "method=${ref.request.method}, api=${ref.call}, requestTime=${ref.requestTime.timestamp}, responseTime=${ref.responseTime.timestamp},\n\terrorData=$parsed",
                        )

                        // Error results have null data and null headers; the status value is kept
                        // in both the ApiError and the result.
                        HttpResult(null, ApiError(ref.status.value, ErrorResponse(parsed?.error, parsed?.message, parsed?.code), null), ref.status.value, null)
                    }
                }
            } catch (e: Throwable) {
                // Rethrowing cancellation keeps a cancelled caller from receiving an error result.
                if (e is CancellationException) throw e
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${ref.request.method}, api=${ref.call}, requestTime=${ref.requestTime.timestamp}, responseTime=${ref.responseTime.timestamp},\n\tthrowable=${e.stackTraceToString()}",
                )

                val s = ref.status
                // The raw body text, read again, becomes the ErrorResponse's error field, with the
                // status as its code.
                val body = ref.bodyAsText()
                HttpResult.errorResult(ApiError(s.value, ErrorResponse(body, null, s.value), e))
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            RTCPMeetingsClient.logger?.let {
                // The log prefix is api=<endpoint>, throwable=, followed by what ExceptionLogging
                // writes for t.
                ExceptionLogging.logException(t, StringBuilder("api=").append(endpoint).append(", throwable="), it, HttpResult::class.simpleName)
            }
            // Only the throwable is known here, so data and the second argument are null.
            HttpResultFactory.create(null, null, t, HttpResult.Companion)
        }
    }
}
