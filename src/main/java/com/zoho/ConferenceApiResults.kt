package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap

/**
 * Runs one REST call and turns every outcome into an HttpResult; nothing is thrown to the caller.
 * A success status decodes the body as T (an empty body gives null data). Any other status
 * decodes the body as ErrorResponse. A failure while reading the body keeps the status and the
 * raw body; a failure of the request itself keeps only the exception.
 */
internal suspend inline fun <reified T> ConferenceApi.toHttpResult(
    apiName: String,
    call: ConferenceApi.() -> HttpResponse
): HttpResult<T> {
    return try {
        val response = call()
        try {
            val body = response.bodyAsText()
            if (ResponseMapper.isSuccessStatus(response.status)) {
                val data: T? = if (body.isNotEmpty()) ResponseMapper.json.decodeFromString<T>(body) else null
                // WMS event calls are not logged on success
                if (!response.call.request.url.pathSegments.contains("wmsevent")) {
                    RTCPMeetingsClient.logger?.logD(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp},\n\tresponseData=$data"
                    )
                }
                HttpResult(data, null, response.status.value, response.headers.toMap())
            } else {
                val errorResponse = if (body.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(body) else null
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, " +
                        "responseTime=${response.responseTime.timestamp},\n\terrorData=$errorResponse"
                )
                HttpResult(null, ApiError(response.status.value, errorResponse, null), response.status.value, null)
            }
        } catch (e: Throwable) {
            RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "api=$apiName, throwable=${e.stackTraceToString()}")
            val status = response.status.value
            HttpResult(null, ApiError(status, ErrorResponse(response.bodyAsText(), null, status), e), status, null)
        }
    } catch (e: Throwable) {
        RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "api=$apiName, throwable=${e.stackTraceToString()}")
        HttpResultFactory.create(null, null, e, HttpResult.Companion)
    }
}

/**
 * Validates the user with the call key and one-time password and returns the session details:
 * client access token, conference id, WMS domain, user, settings.
 */
internal suspend fun ConferenceApi.getClientTokenAfterValidation(
    userId: String,
    callKey: String,
    clientOTP: String,
    rtcpAccessKey: String
): HttpResult<MeetingSessionInfo> = toHttpResult("validateClient") {
    validateClient(userId, callKey, clientOTP, rtcpAccessKey)
}
