/*
 * Sends a layout update through the meetings API handler and maps the reply to an HttpResult. Two
 * nested try blocks split the failures. The inner block covers reading and decoding a received
 * response, so its error result can still carry the status code and the raw body. The outer block
 * covers the send itself, where no response exists and only apiName names the call in the log.
 * Every log call is skipped when RTCPMeetingsClient.logger is null.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends a layout update for one meeting and turns every outcome other than cancellation, including
 * thrown errors, into an HttpResult instead of rethrowing.
 */
internal class UpdateLayoutRequest(
    private val apiName: String,
    private val apiClient: MeetingsService,
    private val meetingId: String,
    private val layout: MeetingLayout,
    private val params: Map<String, String>
) {
    /**
     * Success gives decoded data, no error, the status and the headers. Failures give an ApiError
     * with the status when a response exists, or only the throwable when it does not.
     */
    suspend fun execute(): HttpResult<Unit> {
        return try {
            val response: HttpResponse = apiClient.meetingsApiHandler.sendLayoutDetails(meetingId, layout, params)
            try {
                // The body is read before the status check so that both branches can use the same
                // text.
                val responseText = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // An empty body gives null data. A non-empty body that Unit.serializer()
                    // rejects throws into the inner catch, even though the status was a success.
                    val data: Unit? = if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(Unit.serializer(), responseText)
                    } else {
                        null
                    }
                    val logger = RTCPMeetingsClient.logger
                    // Successful wmsevent calls are not logged
                    if (
                        logger != null && response.call.request.url.pathSegments.contains("wmsevent").not()
                    ) {
                        logger.logD(
                            HttpResult::class.simpleName,
                            "method=${response.request.method}, " +
                                    "api=${response.call}, " +
                                    "requestTime=${response.requestTime.timestamp}, " +
                                    "responseTime=${response.responseTime.timestamp}" +
                                    ",\n\tresponseData=$data"
                        )
                    }
                    // Headers are returned only here; the error branch passes null for them.
                    HttpResult(data, null, response.status.value, response.headers.toMap())
                } else {
                    // A non-empty error body must decode as ErrorResponse. A body of another shape
                    // throws into the inner catch, which keeps the raw text instead.
                    val responseData: ErrorResponse? = if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), responseText)
                    } else {
                        null
                    }
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, " +
                                "api=${response.call}, " +
                                "requestTime=${response.requestTime.timestamp}, " +
                                "responseTime=${response.responseTime.timestamp}" +
                                ",\n\terrorData=$responseData"
                    )
                    // A new ErrorResponse is always built, so the ApiError never holds a null
                    // ErrorResponse, although all its fields are null when the body was empty.
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(responseData?.error, responseData?.message, responseData?.code), null), response.status.value, null)
                }
            } catch (throwable: Throwable) {
                // Checked first in both catch blocks, because catching Throwable would otherwise
                // turn the caller's coroutine cancellation into an error result.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, " +
                            "api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp}" +
                            ",\n\tthrowable=${throwable.stackTraceToString()}"
                )
                // The body is read again so the raw text goes into the error field, with the HTTP
                // status as the code. If this read throws, control moves to the outer catch.
                val errorText = response.bodyAsText()
                HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(errorText, null, response.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            // Reached when sending fails or when the inner catch itself throws; no status code is
            // available at this point.
            if (throwable is CancellationException) throw throwable
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "api=$apiName, throwable=${throwable.stackTraceToString()}"
            )
            // Only the throwable is passed on; data and the second argument are null.
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
