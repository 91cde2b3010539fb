/*
 * Performs a GET on the WMS register endpoint with the given query parameters and turns every
 * outcome into an HttpResult instead of throwing. Three nested catches split the failures: reading
 * the body, decoding or handling a received response, and anything earlier, such as sending the
 * request. Each catch rethrows CancellationException first, so coroutine cancellation still
 * propagates. A status accepted by ResponseMapper.isSuccessStatus yields decoded RTCPWMSResponse
 * data plus headers, and any other status yields an ApiError built from the decoded ErrorResponse.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/** Sends GET {wmsUrl}/register with the given query parameters and wraps the outcome in an HttpResult. */
internal class RegisterRequest(
    val apiName: String,
    val client: WmsConfig,
    val queryParams: Map<String, Any?>,
) {
    suspend fun register(): HttpResult<ArrayList<RTCPWMSResponse>?> {
        return try {
            val httpClient = client.httpClient.value
            val url = (if (client.wmsUrl.startsWith("https")) "" else "https://") + client.wmsUrl + "/register"
            // Ktor's parameter skips entries whose value is null and appends the others via
            // toString.
            val httpResponse = httpClient.get(url) { queryParams.forEach { (k, v) -> parameter(k, v) } }
            val json = try { httpResponse.bodyAsText() } catch (t: Throwable) {
                if (t is CancellationException) throw t
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${httpResponse.request.method}, api=${httpResponse.call}, " +
                        "requestTime=${httpResponse.requestTime.timestamp}, " +
                        "responseTime=${httpResponse.responseTime.timestamp}," +
                        "\n\tthrowable=${t.stackTraceToString()}"
                )
                // The body is read a second time here to fill the error, and if that read throws,
                // the outer catch handles it.
                return HttpResult.errorResult(
                    ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), t)
                )
            }
            try {
                if (ResponseMapper.isSuccessStatus(httpResponse.status)) {
                    val responseObj =
                        if (json.isNotEmpty()) ResponseMapper.json.decodeFromString<ArrayList<RTCPWMSResponse>?>(json) else null
                    // Debug logging is skipped when the request path contains a wmsevent segment.
                    if (!httpResponse.call.request.url.pathSegments.contains("wmsevent")) {
                        RTCPMeetingsClient.logger?.logD(
                            HttpResult::class.simpleName,
                            "method=${httpResponse.request.method}, api=${httpResponse.call}, " +
                                "requestTime=${httpResponse.requestTime.timestamp}, " +
                                "responseTime=${httpResponse.responseTime.timestamp}," +
                                "\n\tresponseData=$responseObj"
                        )
                    }
                    HttpResult(responseObj, null, httpResponse.status.value, httpResponse.headers.toMap())
                } else {
                    val errorObj =
                        if (json.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(json) else null
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${httpResponse.request.method}, api=${httpResponse.call}, " +
                            "requestTime=${httpResponse.requestTime.timestamp}, " +
                            "responseTime=${httpResponse.responseTime.timestamp},\n\terrorData=$errorObj"
                    )
                    // Headers are dropped on error results, and with an empty body every
                    // ErrorResponse field is null.
                    HttpResult(null, ApiError(httpResponse.status.value, ErrorResponse(errorObj?.error, errorObj?.message, errorObj?.code), null), httpResponse.status.value, null)
                }
            } catch (t: Throwable) {
                // Malformed JSON from either decode lands here and becomes an error result
                // carrying the raw body and the status code.
                if (t is CancellationException) throw t
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${httpResponse.request.method}, api=${httpResponse.call}, " +
                        "requestTime=${httpResponse.requestTime.timestamp}, " +
                        "responseTime=${httpResponse.responseTime.timestamp}," +
                        "\n\tthrowable=${t.stackTraceToString()}"
                )
                HttpResult.errorResult(
                    ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), t)
                )
            }
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            RTCPMeetingsClient.logger?.let { logger ->
                ExceptionLogging.logException(
                    t,
                    StringBuilder("api=").append(apiName).append(", throwable="),
                    logger,
                    HttpResult::class.simpleName,
                )
            }
            // Reached when the request itself fails, or when a body re-read inside an inner catch
            // throws; the factory gets only the throwable.
            HttpResultFactory.create(null, null, t, HttpResult.Companion)
        }
    }
}
