/*
 * Performs one call through the supplied handler and turns the response into an HttpResult,
 * following the same three-level flow as getApiCoroutine: body read, decode by status, and a
 * catch-all for the call itself. Only apiHandler decides what request is sent; this function adds
 * no body or method of its own.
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
 * Same mapping as getApiCoroutine. Every outcome other than cancellation, including a handler
 * failure, comes back as an HttpResult and is never thrown.
 */
internal suspend inline fun <reified Req, reified Res> postApiCoroutine(
    apiUrl: String,
    apiClient: MeetingsService,
    apiHandler: ConferenceApi.(String) -> HttpResponse
): HttpResult<Res?> {
    return try {
        // The handler runs as an extension on apiClient.meetingsApiHandler with apiUrl as its
        // argument, and any exception it throws skips to the outer catch.
        val res: HttpResponse = apiHandler(apiClient.meetingsApiHandler,apiUrl)
        val bodyText: String = try {
            res.bodyAsText()
        } catch (readErr: Throwable) {
            if (readErr is CancellationException) throw readErr
            RTCPMeetingsClient.logger?.logE(
                tag = HttpResult::class.simpleName,
                message = "method=${res.request.method}, api=${res.call}, requestTime=${res.requestTime.timestamp}, responseTime=${res.responseTime.timestamp}," +
                        "\n\tthrowable=${readErr.stackTraceToString()}"
            )

            // A body that cannot be read yields an error result holding the read exception and the
            // status code alone.
            return HttpResult.errorResult(ApiError(res.status.value, ErrorResponse(null, null, res.status.value), readErr))
        }
        try {
            return when {
                ResponseMapper.isSuccessStatus(res.status) -> {
                    // Decoding uses the reified Res, so the caller's type argument picks the
                    // serializer, and an empty body is left as null.
                    val parsedBody = if (bodyText.isNotEmpty()) ResponseMapper.json.decodeFromString<Res>(
                        bodyText
                    ) else null
                    // Responses of wmsevent requests are not logged
                    RTCPMeetingsClient.logger?.takeIf {
                        !res.call.request.url.pathSegments.contains("wmsevent")
                    }?.logD(
                        tag = HttpResult::class.simpleName,
                        message = "method=${res.request.method}, api=${res.call}, requestTime=${res.requestTime.timestamp}, responseTime=${res.responseTime.timestamp}," +
                                "\n\tresponseData=${parsedBody}"
                    )
                    // Status value and headers are copied from the response, so a caller can read
                    // them even when the body was empty.
                    HttpResult(parsedBody, null, res.status.value, res.headers.toMap())
                }

                else -> {
                    // Error bodies are decoded as ErrorResponse regardless of Res, and if that
                    // decode throws, control moves to the catch below.
                    val parsedBody = if (bodyText.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(
                        bodyText
                    ) else null
                    RTCPMeetingsClient.logger?.logE(
                        tag = HttpResult::class.simpleName,
                        message = "method=${res.request.method}, api=${res.call}, requestTime=${res.requestTime.timestamp}, responseTime=${res.responseTime.timestamp}," +
                                "\n\terrorData=${parsedBody}"
                    )
                    // Only error, message and code are copied from the decoded body, and headers
                    // are not kept on error results.
                    return HttpResult(null, ApiError(res.status.value, ErrorResponse(parsedBody?.error, parsedBody?.message, parsedBody?.code), null), res.status.value, null)
                }
            }
        } catch (err: Throwable) {
            // Rethrowing cancellation lets the caller's cancellation propagate, while every other
            // decode failure is logged with its stack trace.
            if (err is CancellationException) throw err
            RTCPMeetingsClient.logger?.logE(
                tag = HttpResult::class.simpleName,
                message = "method=${res.request.method}, api=${res.call}, requestTime=${res.requestTime.timestamp}, responseTime=${res.responseTime.timestamp}," +
                        "\n\tthrowable=${err.stackTraceToString()}"
            )

           return HttpResult.errorResult(ApiError(res.status.value, ErrorResponse(res.bodyAsText(), null, res.status.value), err))
        }
    } catch (err: Throwable) {
        // Same rule here: a cancelled caller sees the cancellation, not an HttpResult.
        if (err is CancellationException) throw err
        RTCPMeetingsClient.logger?.let { logger ->
            ExceptionLogging.logException(err, StringBuilder("api=").append(apiUrl).append(", throwable="), logger, HttpResult::class.simpleName)
        }

       return HttpResultFactory.create(null, null, err, HttpResult.Companion)
    }
}
