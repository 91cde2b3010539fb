/*
 * Sends the add-cohost call through the service's meetingsApiHandler and turns every outcome into
 * an HttpResult<Unit>. Two nested try blocks divide the failures. The inner one runs once a
 * response exists, so its logs can include the method and timings. The outer one covers the call
 * itself, when there is no response to describe. The body decodes as Unit on a successful status
 * and as ErrorResponse otherwise.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures other than cancellation are never thrown and always come back as an HttpResult. The
 * api value is used only in the outer log message.
 */
internal suspend fun addCohostRequest(
    api: String,
    service: MeetingsService,
    password: String,
    state: String
): HttpResult<Unit> = try {

    // If this call throws, no response exists, so the outer catch builds an ApiError that holds
    // only the throwable.
    val response = service.meetingsApiHandler.addCohost(password, state)
    try {
        val textData = response.bodyAsText()
        if (ResponseMapper.isSuccessStatus(response.status)) {
            val data: Unit? = run {
                // An empty body skips decoding, so a successful status with no body yields
                // HttpResult(null, null, status, headers).
                if (textData.isNotEmpty()) ResponseMapper.decodeFromString<Unit>(textData) else null
            }
            RTCPMeetingsClient.logger?.takeUnless {
                // The debug log is skipped when the path has a wmsevent segment; the error logs
                // below are never skipped this way.
                response.call.request.url.pathSegments.contains("wmsevent")
            }
                ?.logD(
                    tag = HttpResult::class.simpleName,
                    message = "method=${response.request.method}, api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp}," +
                            "\n\tresponseData=$data"
                )

            HttpResult(data, null, response.status.value, response.headers.toMap())
        } else {
            val errorData: ErrorResponse? = run {
                // A rejected status, say 404, with an empty body leaves errorData null and yields
                // ApiError(404, ErrorResponse(null, null, null), null).
                if (textData.isNotEmpty()) ResponseMapper.decodeFromString<ErrorResponse>(textData) else null
            }
            RTCPMeetingsClient.logger?.logE(
                tag = HttpResult::class.simpleName,
                message = "method=${response.request.method}, api=${response.call}, " +
                        "requestTime=${response.requestTime.timestamp}, " +
                        "responseTime=${response.responseTime.timestamp}," +
                        "\n\terrorData=$errorData"
            )

            // Only the success branch keeps headers; here the fourth argument is null.
            HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
        }
    } catch (throwable: Throwable) {
        // Rethrown first so that cancelling the coroutine is not reported as a failed request.
        if (throwable is CancellationException) throw throwable
        RTCPMeetingsClient.logger?.logE(
            tag = HttpResult::class.simpleName,
            message = "method=${response.request.method}, api=${response.call}, " +
                    "requestTime=${response.requestTime.timestamp}, " +
                    "responseTime=${response.responseTime.timestamp}," +
                    "\n\tthrowable=${throwable.stackTraceToString()}"
        )

        // The body is read again and placed in the first ErrorResponse field, with the status code
        // as its code.
        HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
    }

} catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    RTCPMeetingsClient.logger?.logE(
        tag = HttpResult::class.simpleName,
        message = "api=$api, throwable=${throwable.stackTraceToString()}"
    )
    // Neither a status nor an error body is known here.
    HttpResult.errorResult(ApiError(null, null, throwable))
}
