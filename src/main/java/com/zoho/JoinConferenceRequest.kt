/*
 * Sends one joinConference request, passing the constructor values through, and maps the reply to
 * an HttpResult<Unit>. invoke wraps everything in an outer runCatching. Once a response exists,
 * its body text goes to processResponse, and any throwable from reading or processing goes to
 * throwableResponse. processResponse picks success or error with ResponseMapper.isSuccess,
 * decoding the success body as Unit and the error body as ErrorResponse. Anything that escapes
 * both, including a failure inside throwableResponse, reaches the outer getOrElse and becomes a
 * result built from the throwable alone.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject

/**
 * Wraps one joinConference call into an HttpResult. Failures of the request, the decoding or the
 * logging are turned into error responses instead of being thrown to the caller.
 */
internal class JoinConferenceRequest(

    private val apiName : String,

    private val client : MeetingsService,

    private val path: String,

    private val contentType: String?,

    private val includeHeaders: Boolean,

    private val forceRefresh: Boolean,

    private val accessToken: String,

    private val compressed: Boolean,

    private val body: JsonObject,

    private val requestId : String,

    private val timeoutMillis: Long?,

    private val cacheable : Boolean,

    private val verbose : Boolean,

) {
    suspend operator fun invoke(): HttpResult<Unit> {
        return runCatching {
            // The eleven values after apiName and client are forwarded in declaration order.
            val httpResponse = client.meetingsApiHandler.joinConference(path, contentType, includeHeaders, forceRefresh, accessToken, compressed, body, requestId, timeoutMillis, cacheable, verbose)

            val responseUnsafe = runCatching {
                // The body is read inside the inner runCatching, so a failed read is handled like
                // a decode failure, by throwableResponse.
                processResponse(httpResponse, httpResponse.bodyAsText())
            }.getOrElse {
                // This getOrElse runs outside the inner runCatching. An exception from
                // throwableResponse, such as a failed second body read, therefore goes to the
                // outer getOrElse.
                throwableResponse(httpResponse, it)
            }

            responseUnsafe
        }.getOrElse {
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ExceptionLogging.logException(it, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // Data and error are null; the throwable carries the cause.
            HttpResultFactory.create<Unit>(null, null, it, HttpResult.Companion)
        }
    }

    /**
     * The body arrives already read as text, so this step needs no suspension.
     */
    private fun processResponse(
        httpResponse: HttpResponse,
        body: String
    ): HttpResult<Unit> {
        return if (ResponseMapper.isSuccess(httpResponse.status)) {
            val data: Unit? =
                if (body.isNotEmpty()) {
                    // An empty success body gives null data instead of a decode attempt.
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

            // Only success results keep the response headers; error results pass null.
            HttpResult(data, null, httpResponse.status.value, httpResponse.headers.toMap())
        } else {
            val errorData: ErrorResponse? =
                if (body.isNotEmpty()) {
                    // Malformed error JSON throws here. The inner runCatching then hands it to
                    // throwableResponse, which returns the raw body text instead.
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

            // error, message and code are copied from the decoded body, all null when the body was
            // empty, and the throwable slot is null.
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
        // The raw body text, read a second time, becomes the error field, and the status value
        // doubles as the code.
        return HttpResult.errorResult<Unit>(ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), throwable))
    }
}
