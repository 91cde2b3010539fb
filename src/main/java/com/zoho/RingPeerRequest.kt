package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one ringPeer call and turns every outcome other than cancellation into an HttpResult.
 * Failures from the call, from parsing, or from the fallback itself are returned as error
 * responses, not thrown.
 */
internal class RingPeerRequest(
    private val api: String,
    private val client: MeetingsService,
    private val path: String,
    private val body: String,
) {
    suspend operator fun invoke(): HttpResult<Unit?> {
        // A failure here means no HttpResponse exists, so the error response carries only the
        // throwable and no status code.
        val response = try {
            client.meetingsApiHandler.ringPeer(path, body)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.let {
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(api).append(", throwable="), it, HttpResult::class.simpleName)
            }
            // Returns early because there is no response to parse or fall back on.
            return HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }

        // Any throw while reading or decoding the body goes to fallback, which can still report
        // the status code.
        return try {
            parse(response, response.bodyAsText())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            fallback(response, throwable)
        }
    }

    /**
     * Success statuses decode the body as data. Other statuses decode it as ErrorResponse. An empty
     * body gives null in either branch instead of a decode error.
     */
    private fun parse(
        response: HttpResponse,
        responseText: String,
    ): HttpResult<Unit?> {
        return if (ResponseMapper.isSuccessStatus(response.status)) {
            val responseData: Unit? =
                if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<Unit>(responseText)
                    } else {
                        null
                    }

            // Debug logging is skipped for any request whose path has a "wmsevent" segment.
            if (
                RTCPMeetingsClient.logger != null &&
                    !response.call.request.url.pathSegments.contains("wmsevent")
            ) {
                RTCPMeetingsClient.logger?.logD(
                    HttpResult::class.simpleName,
                    "method=" +
                        response.request.method +
                        ", api=" +
                        response.call +
                        ", requestTime=" +
                        response.requestTime.timestamp +
                        ", responseTime=" +
                        response.responseTime.timestamp +
                        ",\n\tresponseData=" +
                        responseData,
                )
            }

            // Only the success branch keeps the response headers. The error branch passes null.
            HttpResult(responseData, null, response.status.value, response.headers.toMap())
        } else {
            // A body that does not match ErrorResponse throws here and ends in fallback instead of
            // this error branch.
            val errorData =
                if (responseText.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString<ErrorResponse>(responseText)
                } else {
                    null
                }
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "method=" +
                    response.request.method +
                    ", api=" +
                    response.call +
                    ", requestTime=" +
                    response.requestTime.timestamp +
                    ", responseTime=" +
                    response.responseTime.timestamp +
                    ",\n\terrorData=" +
                    errorData,
            )
            return HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
        }
    }

    /**
     * Reports the raw body text as the error, with the status code as both the outer and detail
     * code. Any throw here other than cancellation, including reading the body again, yields the
     * generic error response.
     */
    private suspend fun fallback(
        response: HttpResponse,
        throwable: Throwable,
    ): HttpResult<Unit?> {
        return try {
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "method=" +
                    response.request.method +
                    ", api=" +
                    response.call +
                    ", requestTime=" +
                    response.requestTime.timestamp +
                    ", responseTime=" +
                    response.responseTime.timestamp +
                    ",\n\tthrowable=" +
                    throwable.stackTraceToString(),
            )
            val responseCode = response.status.value
            val body = response.bodyAsText()
            val errorResult: HttpResult<Unit?> = HttpResult.errorResult(ApiError(responseCode, ErrorResponse(body, null, responseCode), throwable))
            errorResult
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.let {
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(api).append(", throwable="), it, HttpResult::class.simpleName)
            }
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
