/*
 * Sends a GET to the WMS event endpoint and turns every outcome into an HttpResult instead of
 * throwing. A success status decodes the body as a nullable list of WMS responses, and an error
 * status decodes it as ErrorResponse. A failure while reading or decoding falls back to an error
 * that holds the raw body. Cancellation is rethrown in both catch blocks so coroutine cancellation
 * still propagates.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpMethod
import io.ktor.util.toMap
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.cancellation.CancellationException

/**
 * Shared WMS event network call. [apiName] is only used in logs.
 */
internal suspend fun wmsEventCall(
    apiName: String,
    requestHolder: WmsConfig,
    queryParams: Map<String, Any?>,
): HttpResult<List<RTCPWMSResponse>?> {
    return try {
        val client = requestHolder.httpClient.value
        val scheme = if (requestHolder.wmsUrl.startsWith("https")) "" else "https://"
        val response: HttpResponse =
            client.request("${scheme}${requestHolder.wmsUrl}/wmsevent") {
                // Each entry of queryParams is sent as a query parameter on the request.
                queryParams.forEach { (name, value) -> parameter(name, value) }
                method = HttpMethod.Get
            }
        // The inner try covers reading and decoding once a response exists, so its failures can
        // log the method and timings. The outer catch handles failures before any response exists.
        try {
            val responseText = response.bodyAsText()
            if (ResponseMapper.isSuccessStatus(response.status)) {
                val responseData: List<RTCPWMSResponse>? =
                    if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(
                            ListSerializer(RTCPWMSResponse.serializer()).nullable,
                            responseText,
                        )
                    } else null
                RTCPMeetingsClient.logger?.apply {
                    if (!response.call.request.url.pathSegments.contains("wmsevent"))
                        logD(
                            HttpResult::class.simpleName,
                            "method=${response.request.method}, api=${response.call}," +
                                " requestTime=${response.requestTime.timestamp}," +
                                " responseTime=${response.responseTime.timestamp}," +
                                "\n\tresponseData=$responseData",
                        )
                }
                // Success carries the decoded list, the numeric status and the response headers,
                // with no error.
                HttpResult(responseData, null, response.status.value, response.headers.toMap())
            } else {
                // An empty error body gives a null errorResponse, which is still wrapped below.
                val errorResponse =
                    if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(
                            ErrorResponse.serializer(),
                            responseText,
                        )
                    } else null
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}, api=${response.call}," +
                        " requestTime=${response.requestTime.timestamp}," +
                        " responseTime=${response.responseTime.timestamp}," +
                        "\n\terrorData=$errorResponse",
                )
                // The error fields are copied into a new ErrorResponse, so an empty body still
                // gives an ApiError with the status and null fields. Headers are dropped on
                // errors.
                HttpResult(null, ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), response.status.value, null)
            }
        } catch (t: Throwable) {
            // Catching Throwable would otherwise swallow cancellation and keep the calling
            // coroutine running.
            if (t is CancellationException) throw t
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "method=${response.request.method}, api=${response.call}," +
                    " requestTime=${response.requestTime.timestamp}," +
                    " responseTime=${response.responseTime.timestamp}," +
                    "\n\tthrowable=${t.stackTraceToString()}",
            )
            // The status code fills both the ApiError status and the code of its ErrorResponse.
            // The body is read again for the error text.
            val statusCode = response.status.value
            // The raw body is kept as the error text when it could not be mapped
            HttpResult.errorResult(
                ApiError(statusCode, ErrorResponse(response.bodyAsText(), null, statusCode), t),
            )
        }
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        RTCPMeetingsClient.logger?.logE(
            HttpResult::class.simpleName,
            "api=$apiName, throwable=${throwable.stackTraceToString()}",
        )
        // With no response there is no status or body, so the ApiError carries only the throwable,
        // and apiName is the only context logged.
        HttpResult.errorResult(ApiError(null, null, throwable))
    }
}
