/*
 * Passes meetingId, the AV status mode, the bypass flag and joinTime straight to
 * updateConnectionStatus, then maps the reply in two layers. The inner try handles a response that
 * came back, so its status can be reported. The outer try handles a call that never produced one.
 * A success result carries the decoded data, the status and the headers. An error result carries
 * an ApiError built from the decoded body, and no headers.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.AVStatusMode
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends this meeting's connection status, with the AV-check bypass flag and optional join time. It
 * throws only on cancellation: every other failure comes back as an HttpResult error.
 */
internal suspend fun updateConnectionStatusRequest(
        endpoint: String,
        apiHolder: MeetingsService,
        meetingId: String,
        avStatusMode: AVStatusMode,
        bypassAvCheck: Boolean,
        joinTime: Long?
    ): HttpResult<Unit?> {
        try {
            val response =
                apiHolder.meetingsApiHandler
                    .updateConnectionStatus(meetingId, avStatusMode, bypassAvCheck, joinTime)
            try {

                // The body is read before branching. A read failure goes to the inner catch with
                // the status still known.
                val body = response.bodyAsText()

                return if (ResponseMapper.isSuccessStatus(response.status)) {
                    val data = if (body.isNotEmpty()) {
                        // An empty body skips decoding and leaves data null, so the result is
                        // HttpResult(null, null, status, headers).
                        ResponseMapper.json.decodeFromString<Unit>(body)
                    } else {
                        null
                    }

                    // Responses whose URL has a wmsevent path segment are not logged here. The
                    // error logging below has no such check.
                    if (!response.call.request.url.pathSegments.contains("wmsevent")) {
                        RTCPMeetingsClient.logger?.logD(
                            (HttpResult::class).simpleName,
                            "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$data"
                        )
                    }
                    HttpResult(data, null, response.status.value, response.headers.toMap())
                } else {
                    val errorData: ErrorResponse? = if (body.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<ErrorResponse>(body)
                    } else null
                    RTCPMeetingsClient.logger?.logE(
                        (HttpResult::class).simpleName,
                        "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData"
                    )
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                RTCPMeetingsClient.logger?.logE(
                    (HttpResult::class).simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${e.stackTraceToString()}"
                )
                // Here the raw body goes in the error field of ErrorResponse, with the status
                // value as its code.
                return HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), e))
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            RTCPMeetingsClient.logger?.logE(
                (HttpResult::class).simpleName,
                "api=$endpoint, throwable=${e.stackTraceToString()}"
            )
            // No response exists on this path, so the ApiError has neither status nor body, only
            // the throwable.
            return HttpResult.errorResult(ApiError(null, null, e))
        }
    }
