/*
 * Sends a reconnect-conference request and turns its outcome into an HttpResult<Unit> through two
 * nested runCatching blocks. The outer block wraps the call to reconnectConference. The inner
 * block wraps reading the body and processResponse, and on any failure it hands the same response
 * to throwableResponse. processResponse is not a suspend function because it receives the body
 * text already read. Success keeps the headers and decoded data, while other statuses keep the
 * status code and decoded error fields.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString

internal class ReconnectConferenceRequest(

    private val apiName : String,

    private val client : MeetingsService,

    private val path: String,

    private val queryParams: MediaType,

    private val sessionId : String,

    private val timeoutMillis: Long?,

) {
    /**
     * Each runCatching sends any Throwable from its block to the matching getOrElse branch, which
     * builds the result instead.
     */
    suspend operator fun invoke(): HttpResult<Unit> {
        return runCatching {
            val httpResponse = client.meetingsApiHandler.reconnectConference(
                path,
                queryParams,
                sessionId,
                timeoutMillis,
            )

            val responseUnsafe = runCatching {
                // The body is read before processResponse is called, so a failure to read it also
                // ends in throwableResponse.
                processResponse(httpResponse, httpResponse.bodyAsText())
            }.getOrElse {
                throwableResponse(httpResponse, it)
            }

            responseUnsafe
        }.getOrElse {
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ExceptionLogging.logException(it, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // With no response available, HttpResultFactory gets only the throwable, with null
            // data and a null error.
            HttpResultFactory.create<Unit>(null, null, it, HttpResult.Companion)
        }
    }

    private fun processResponse(
        httpResponse: HttpResponse,
        body: String
    ): HttpResult<Unit> {
        // Which statuses count as success is decided by ResponseMapper.isSuccess.
        return if (ResponseMapper.isSuccess(httpResponse.status)) {
            val data: Unit? =
                if (body.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString<Unit>(body)
                } else {
                    null
                }

            val logger = RTCPMeetingsClient.logger
            // Responses of "wmsevent" requests are not logged
            if (logger != null && !httpResponse.call.request.url.pathSegments.contains("wmsevent")) {
                logger.logD(
                    HttpResult::class.simpleName,
                    "method=${httpResponse.request.method}, api=" +
                            "${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, " +
                            "responseTime=${httpResponse.responseTime.timestamp},\n\tresponseData=$data"
                )
            }

            HttpResult(data, null, httpResponse.status.value, httpResponse.headers.toMap())
        } else {
            val errorData: ErrorResponse? =
                if (body.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString<ErrorResponse>(body)
                } else {
                    null
                }

            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "method=${httpResponse.request.method}, api=" +
                        "${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, " +
                        "responseTime=${httpResponse.responseTime.timestamp},\n\terrorData=$errorData"
            )

            // Headers are dropped on the error path; e.g. status 500 with an empty body gives
            // ApiError(500, ErrorResponse(null, null, null), null) and a result status of 500.
            HttpResult<Unit>(null, ApiError(httpResponse.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), httpResponse.status.value, null)
        }
    }

    private suspend fun throwableResponse(
        httpResponse: HttpResponse,
        throwable: Throwable
    ): HttpResult<Unit> {
        RTCPMeetingsClient.logger?.logE(
            HttpResult::class.simpleName,
            "method=${httpResponse.request.method}, api=" +
                    "${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, " +
                    "responseTime=${httpResponse.responseTime.timestamp},\n\tthrowable=" +
                    throwable.stackTraceToString()
        )
        // The body is read again and kept raw as the error field, with the status code as code.
        return HttpResult.errorResult<Unit>(ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), throwable))
    }
}
