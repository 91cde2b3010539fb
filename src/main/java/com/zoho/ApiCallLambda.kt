package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap

/**
 * Runs one ringPeer call and turns every outcome into an ApiResponse. Failures from the call, from
 * parsing, or from the fallback itself are returned as error responses, not thrown.
 */
internal class ApiCallLambda(
    private val api: String,
    private val client: ApiClient,
    private val path: String,
    private val body: String,
) {
    suspend operator fun invoke(): ApiResponse<Unit?> {
        // A failure here means no HttpResponse exists, so the error response carries only the
        // throwable and no status code.
        val response = try {
            client.meetingsApiHandler.ringPeer(path, body)
        } catch (throwable: Throwable) {
            RTCPMeetingsClient.logger?.let {
                ErrorLogger.logException(
                    throwable,
                    StringBuilder("api=").append(api).append(", throwable="),
                    it,
                    ApiResponse::class.simpleName,
                )
            }
            // Returns early because there is no response to parse or fall back on.
            return ErrorResponseFactory.create(null, null, throwable, ApiResponse)
        }

        // Any throw while reading or decoding the body goes to fallback, which can still report
        // the status code.
        return try {
            parse(response, response.bodyAsText())
        } catch (throwable: Throwable) {
            fallback(response, throwable)
        }
    }

    /**
     * Success statuses decode the body as data. Other statuses decode it as ErrorBody. An empty
     * body gives null in either branch instead of a decode error.
     */
    private fun parse(
        response: HttpResponse,
        responseText: String,
    ): ApiResponse<Unit?> {
        return if (ResponseMapper.isSuccessStatus(response.status)) {
            val responseData: Unit? =
                if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<Unit>(responseText)
                    } else {
                        null
                    }

            // Debug logging is skipped for any request whose path has a "wmsevent" segment.
            if (
                RTCPMeetingsClient.logger != null &&
                    !response.call.request.url.pathSegments.contains("wmsevent")
            ) {
                RTCPMeetingsClient.logger?.logD(
                    ApiResponse::class.simpleName,
                    "method=" +
                        response.request.method +
                        ", api=" +
                        response.call +
                        ", requestTime=" +
                        response.requestTime.timestamp +
                        ", responseTime=" +
                        response.responseTime.timestamp +
                        ",\n\tresponseData=" +
                        responseData,
                )
            }

            // Only the success branch keeps the response headers. The error branch passes null.
            ApiResponse(
                responseData,
                error = null,
                statusCode = response.status.value,
                responseHeaders = response.headers.toMap(),
            )
        } else {
            // A body that does not match ErrorBody throws here and ends in fallback instead of
            // this error branch.
            val errorData =
                if (responseText.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString<ErrorBody>(responseText)
                } else {
                    null
                }
            RTCPMeetingsClient.logger?.logE(
                ApiResponse::class.simpleName,
                "method=" +
                    response.request.method +
                    ", api=" +
                    response.call +
                    ", requestTime=" +
                    response.requestTime.timestamp +
                    ", responseTime=" +
                    response.responseTime.timestamp +
                    ",\n\terrorData=" +
                    errorData,
            )
            return ApiResponse(
                null,
                error = ApiError(
                    code = response.status.value,
                    detail = ErrorDetails(
                        error = errorData?.error,
                        message = errorData?.message,
                        code = errorData?.code,
                    ),
                    throwable = null,
                ),
                statusCode = response.status.value,
                responseHeaders = null,
            )
        }
    }

    /**
     * Reports the raw body text as the error, with the status code as both the outer and detail
     * code. Any throw here, including reading the body again, yields the generic error response.
     */
    private suspend fun fallback(
        response: HttpResponse,
        throwable: Throwable,
    ): ApiResponse<Unit?> {
        return try {
            RTCPMeetingsClient.logger?.logE(
                ApiResponse::class.simpleName,
                "method=" +
                    response.request.method +
                    ", api=" +
                    response.call +
                    ", requestTime=" +
                    response.requestTime.timestamp +
                    ", responseTime=" +
                    response.responseTime.timestamp +
                    ",\n\tthrowable=" +
                    throwable.stackTraceToString(),
            )
            val responseCode = response.status.value
            val body = response.bodyAsText()
            val errorResult: ApiResponse<Unit?> = ApiResponse.errorResult(
                error = ApiError(
                    code = responseCode,
                    detail = ErrorDetails(
                        error = body,
                        message = null,
                        code = responseCode,
                    ),
                    throwable = throwable,
                ),
            )
            errorResult
        } catch (throwable: Throwable) {
            RTCPMeetingsClient.logger?.let {
                ErrorLogger.logException(
                    throwable,
                    StringBuilder("api=").append(api).append(", throwable="),
                    it,
                    ApiResponse::class.simpleName,
                )
            }
            ErrorResponseFactory.create(null, null, throwable, ApiResponse)
        }
    }
}
