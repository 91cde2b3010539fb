package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseUtils
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString

/**
 * Every outcome, including thrown exceptions, is returned as an ApiResponse4 rather than rethrown.
 */
suspend fun ApiCallCoroutine2(
    apiName: String,
    apiService: ApiClient,
    meetingId: String,
    isModerator: Boolean,
    participants: List<ParticipantDetails>,
    isRecording: Boolean,
    timestamp: Long?
): ApiResponse4<Unit> {
    try {
        val response = apiService.meetingApi.send(meetingId, isModerator, participants, isRecording, timestamp)
        try {
            val body = response.bodyAsText()
            if (ResponseUtils.isSuccessStatus(response.status)) {
                // An empty body gives null data. A non-empty body that Unit cannot decode throws
                // into the inner catch, so the call fails despite a success status.
                val data = if (body.length > 0) ResponseUtils.json.decodeFromString<Unit>(body) else null
                val logger = RTCPMeetingsClient.logger
                // event callbacks are not logged on success
                if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                    logger.logD(
                        ApiResponse4::class.simpleName,
                        "method=" + response.request.method + ", api=" + response.call +
                            ", requestTime=" + response.requestTime.timestamp +
                            ", responseTime=" + response.responseTime.timestamp +
                            ",\n\tresponseData=" + data
                    )
                }
                // Headers are returned only on the success path.
                return ApiResponse4(data, null, response.status.value, response.headers.toMap())
            }
            // An empty error body gives null details. A body that cannot be parsed goes to the
            // inner catch.
            val errorBody = if (body.length > 0) ResponseUtils.json.decodeFromString<ErrorResponseBody>(body) else null
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                logger.logE(
                    ApiResponse4::class.simpleName,
                    "method=" + response.request.method + ", api=" + response.call +
                        ", requestTime=" + response.requestTime.timestamp +
                        ", responseTime=" + response.responseTime.timestamp +
                        ",\n\terrorData=" + errorBody
                )
            }
            val error = ApiError(
                response.status.value,
                ErrorDetails(errorBody?.message, errorBody?.detail, errorBody?.code),
                null
            )
            return ApiResponse4(null, error, response.status.value, null)
        } catch (throwable: Throwable) {
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                logger.logE(
                    ApiResponse4::class.simpleName,
                    "method=" + response.request.method + ", api=" + response.call +
                        ", requestTime=" + response.requestTime.timestamp +
                        ", responseTime=" + response.responseTime.timestamp +
                        ",\n\tthrowable=" + throwable.stackTraceToString()
                )
            }
            // The response exists here, so its status and raw body are kept. If reading the body
            // again throws, the outer catch handles it.
            val statusCode = response.status.value
            return ApiResponse4.failure(
                ApiError(statusCode, ErrorDetails(response.bodyAsText(), null, statusCode), throwable)
            )
        }
    } catch (throwable: Throwable) {
        // No response is available here, so apiName is the only identifier logged.
        val logger = RTCPMeetingsClient.logger
        if (logger != null) {
            ErrorLogger.logError(
                throwable,
                StringBuilder("api=").append(apiName).append(", throwable="),
                logger,
                ApiResponse4::class.simpleName
            )
        }
        return ErrorResponses.create(null, null, throwable, ApiResponse4.Companion)
    }
}
