/*
 * Starts a screen share through the meetings API handler and maps the reply to an
 * HttpResult<Unit>. On a success status, the body, if any, is decoded as Unit and returned with
 * the headers. On any other status, the body is decoded as an ErrorResponse and wrapped in an
 * ApiError. Failures while handling a received response keep its status and raw text. Failures
 * while sending are passed to HttpResultFactory. CancellationException is rethrown at both levels.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/**
 * page and limit are plain Ints with no range check here; they are sent as their decimal strings.
 */
internal suspend fun startScreenShareRequest(
        apiName: String,
        apiService: MeetingsService,
        meetingId: String,
        userId: String,
        token: String,
        page: Int,
        limit: Int,
        timestamp: Long?
    ): HttpResult<Unit> {
        return try {
            val api = apiService.meetingsApiHandler
            // The handler gets meetingId, userId, token, page, limit and timestamp in this order,
            // with a null timestamp passed through unchanged.
            val response: HttpResponse = api.startScreenShare(
                    meetingId,
                    userId,
                    token,
                    page.toString(),
                    limit.toString(),
                    timestamp,
            )
            try {
                val body = response.bodyAsText()
                // This status check alone picks the branch: Unit data with headers, or an
                // ErrorResponse-based ApiError without headers.
                if (ResponseMapper.isSuccess(response.status)) {
                    // An empty body gives null data rather than a decoding attempt; a non-empty
                    // body that is not valid for Unit throws into the inner catch.
                    val data = if (body.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(body) else null
                    val logger = RTCPMeetingsClient.logger
                    // Event posts are not logged on success
                    if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(
                                HttpResult::class.simpleName,
                                "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}" +
                                        ", responseTime=${response.responseTime.timestamp},\n\tresponseData=${data}"
                        )
                    }
                    // The result holds the decoded data, no error, the numeric status, and the
                    // headers as a map.
                    HttpResult(data, null, response.status.value, response.headers.toMap())
                } else {
                    // The decoded ErrorResponse's error, message and code are copied into a new
                    // ErrorResponse below; all three are null when the body is empty.
                    val errorBody = if (body.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(body) else null
                    RTCPMeetingsClient.logger?.logE(
                            HttpResult::class.simpleName,
                            "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}" +
                                    ", responseTime=${response.responseTime.timestamp},\n\terrorData=${errorBody}"
                    )
                    val error = ApiError(response.status.value, ErrorResponse(errorBody?.error, errorBody?.message, errorBody?.code), null)
                    HttpResult(null, error, response.status.value, null)
                }
            } catch (throwable: Throwable) {
                // Cancellation must reach the coroutine machinery, so it is rethrown before any
                // logging.
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}" +
                                ", responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
                )
                val statusCode = response.status.value
                // The body is read again for the error text, for example a 200 whose body fails to
                // decode keeps that text with code 200.
                val body = response.bodyAsText()
                HttpResult.errorResult(ApiError(statusCode, ErrorResponse(body, null, statusCode), throwable))
            }
        } catch (exception: Throwable) {
            // Also reached when the inner catch itself throws, for example if the second body read
            // fails.
            if (exception is CancellationException) throw exception
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ExceptionLogging.logException(exception, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // With no response to report, the throwable is the only input given to
            // HttpResultFactory.
            HttpResultFactory.create(null, null, exception, HttpResult.Companion)
        }
    }
