/*
 * Sends a remove-peer-global-pin call and converts the reply into an HttpResult<Unit>. The inner
 * try covers body reading, decoding with explicit serializers, and logging; its catch reports the
 * failure with the response status and the raw body. The outer try covers the call and anything
 * thrown from that inner catch. It builds the result through HttpResultFactory after logging via
 * ExceptionLogging. CancellationException is rethrown in both catches.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper

import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap

import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.cancellation.CancellationException

/**
 * endpoint and payload are passed unchanged, in that order, as the two arguments to
 * removePeerGlobalPin.
 */
internal class RemovePeerGlobalPinRequest(
    private val apiName: String,
    private val api: MeetingsService,
    private val endpoint: String,
    private val payload: String,
) {
    /**
     * Every outcome other than cancellation is returned as an HttpResult, including thrown errors,
     * so callers never need a try block.
     */
    suspend fun invoke(): HttpResult<Unit> {
        return try {
            val response = api.meetingsApiHandler.removePeerGlobalPin(endpoint, payload)
            try {
                val responseData = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // Unit.serializer() is given explicitly; an empty body skips decoding and
                    // yields null data.
                    val successResponse = if (responseData.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(Unit.serializer(), responseData)
                    } else {
                        null
                    }
                    RTCPMeetingsClient.logger?.takeIf {
                        // Success logs are skipped for any path with a segment equal to
                        // "wmsevent".
                        !response.call.request.url.pathSegments.contains("wmsevent")
                    }?.logD(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$successResponse"
                    )
                    HttpResult(successResponse, null, response.status.value, response.headers.toMap())
                } else {
                    val errorData = if (responseData.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), responseData)
                    } else {
                        null
                    }
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData"
                    )
                    // Headers are passed as null on errors, and the status appears both in the
                    // ApiError and in the result.
                    HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
                )
                // This is a second read of the body; if it throws, control leaves this catch for
                // the outer one and the status is lost.
                val description = response.bodyAsText()
                HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(description, null, response.status.value), throwable))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // A failure before or during the call leaves no response, so only the throwable is
            // passed on.
            HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
        }
    }
}
