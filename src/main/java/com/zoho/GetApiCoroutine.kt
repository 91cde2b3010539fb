/*
 * Runs one HTTP call through a caller-supplied handler, reads the body once as text, and decodes
 * it as Res on a success status or as ErrorResponse otherwise, logging each outcome. Three nested
 * try blocks separate the failures: reading the body, decoding it, and anything else including the
 * call itself, and each ends in its own error HttpResult.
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
 * Sends the request through apiHandler and maps the outcome to an HttpResult. Every failure other
 * than cancellation becomes an error result instead of a thrown exception.
 */
internal suspend inline fun <reified Req, reified Res> getApiCoroutine(
    apiUrl: String,
    apiClient: MeetingsService, apiHandler: ConferenceApi.(String) -> HttpResponse
): HttpResult<Res?> {
    return try {
        // apiHandler is an extension on ConferenceApi, so apiClient.meetingsApiHandler is
        // passed as its receiver.
        val res: HttpResponse = apiHandler(apiClient.meetingsApiHandler,apiUrl)
        // The body is read into a string once so that both branches decode from the same text.
        val bodyText: String = try {
            res.bodyAsText()
        } catch (readErr: Throwable) {
            // Cancellation is rethrown in every catch here so that a cancelled coroutine stops
            // instead of being reported as an API error.
            if (readErr is CancellationException) throw readErr
            RTCPMeetingsClient.logger?.logE(
                tag = HttpResult::class.simpleName,
                message = "method=${res.request.method}, api=${res.call}, requestTime=${res.requestTime.timestamp}, responseTime=${res.responseTime.timestamp}," +
                        "\n\tthrowable=${readErr.stackTraceToString()}"
            )
            // With no readable body the ErrorResponse carries only the status code, for example
            // ErrorResponse(null, null, 500) for a 500.
            return HttpResult.errorResult(ApiError(res.status.value, ErrorResponse(null, null, res.status.value), readErr))
        }
        try {
            return when {
                ResponseMapper.isSuccessStatus(res.status) -> {
                    // An empty body, such as a 204 reply, gives a null result instead of a decode
                    // attempt.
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
                    // Success results keep the response headers as a map, while error results
                    // below pass null headers.
                    HttpResult(parsedBody, null, res.status.value, res.headers.toMap())
                }

                else -> {
                    val parsedBody = if (bodyText.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(
                        bodyText
                    ) else null
                    RTCPMeetingsClient.logger?.logE(
                        tag = HttpResult::class.simpleName,
                        message = "method=${res.request.method}, api=${res.call}, requestTime=${res.requestTime.timestamp}, responseTime=${res.responseTime.timestamp}," +
                                "\n\terrorData=${parsedBody}"
                    )
                   // Example: a 404 whose body decodes gives ApiError(404, ErrorResponse with that
                   // body's error, message and code, null); an empty 404 body leaves all three as
                   // null.
                   return HttpResult(null, ApiError(res.status.value, ErrorResponse(parsedBody?.error, parsedBody?.message, parsedBody?.code), null), res.status.value, null)
                }
            }
        } catch (err: Throwable) {
            // Reached when decoding fails, for instance a success body that does not match Res;
            // the raw body text is then placed in the ErrorResponse's error field.
            if (err is CancellationException) throw err
            RTCPMeetingsClient.logger?.logE(
                tag = HttpResult::class.simpleName,
                message = "method=${res.request.method}, api=${res.call}, requestTime=${res.requestTime.timestamp}, responseTime=${res.responseTime.timestamp}," +
                        "\n\tthrowable=${err.stackTraceToString()}"
            )
             return HttpResult.errorResult(ApiError(res.status.value, ErrorResponse(res.bodyAsText(), null, res.status.value), err))
        }
    } catch (err: Throwable) {
        // This outer catch covers failures outside the inner blocks, such as the handler throwing
        // before any response exists, so only apiUrl is available to log.
        if (err is CancellationException) throw err
        RTCPMeetingsClient.logger?.let { logger ->
            ExceptionLogging.logException(err, StringBuilder("api=").append(apiUrl).append(", throwable="), logger, HttpResult::class.simpleName)
        }
        return HttpResultFactory.create(null, null, err, HttpResult.Companion)
    }
}
