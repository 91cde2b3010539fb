package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.builtins.serializer

/**
 * Calls reconnectPeer for one meeting and turns every outcome, including thrown errors, into an
 * ApiResponse instead of rethrowing.
 */
internal class FetchMeetingRequest(
    private val apiName: String,
    private val apiClient: ApiClient,
    private val meetingId: String,
    private val hostId: String,
    private val token: String,
    private val sessionId: Long?
) {

    suspend fun execute(): ApiResponse {
        return try {
            // A null sessionId is forwarded as is; any failure while sending goes to the outer
            // catch.
            val response: HttpResponse = apiClient.meetingsApiHandler.reconnectPeer(
                sessionId = sessionId,
                meetingId = meetingId,
                hostId = hostId,
                token = token
            )
            // Failures reading or decoding the body are caught here, while the HTTP status is
            // still available.
            try {
                val responseText = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // Empty bodies yield null data; a non-empty body must decode as Unit,
                    // otherwise the inner catch handles it.
                    val data: Unit? = if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(Unit.serializer(), responseText)
                    } else {
                        null
                    }
                    val logger = RTCPMeetingsClient.logger
                    // Successful wmsevent calls are not logged
                    if (
                        logger != null && response.call.request.url.pathSegments.contains("wmsevent").not()
                    ) {
                        logger.logD(
                            ApiResponse::class.simpleName,
                            "method=${response.request.method}, " +
                                    "api=${response.call}, " +
                                    "requestTime=${response.requestTime.timestamp}, " +
                                    "responseTime=${response.responseTime.timestamp}" +
                                    ",\n\tresponseData=$data"
                        )
                    }
                    ApiResponse(
                        data = data,
                        status = response.status.value,
                        headers = response.headers.toMap()
                    )
                } else {
                    // With an empty error body, error, code and message all end up null.
                    val responseData: ErrorBody? = if (responseText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString(ErrorBody.serializer(), responseText)
                    } else {
                        null
                    }
                    RTCPMeetingsClient.logger?.logE(
                        ApiResponse::class.simpleName,
                        "method=${response.request.method}, " +
                                "api=${response.call}, " +
                                "requestTime=${response.requestTime.timestamp}, " +
                                "responseTime=${response.responseTime.timestamp}" +
                                ",\n\terrorData=$responseData"
                    )
                    // No headers are kept on the error path.
                    ApiResponse(
                        status = response.status.value,
                        error = ApiError(
                            status = response.status.value,
                            error = ErrorDetails(
                                error = responseData?.error,
                                code = responseData?.code,
                                message = responseData?.message
                            )
                        )
                    )
                }
            } catch (throwable: Throwable) {
                RTCPMeetingsClient.logger?.logE(
                    ApiResponse::class.simpleName,
                    "method=${response.request.method}, " +
                            "api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp}" +
                            ",\n\tthrowable=${throwable.stackTraceToString()}"
                )
                // A throw from this second read escapes to the outer catch, which drops the
                // status.
                val errorText = response.bodyAsText()
                // The raw body text becomes the error and the HTTP status is reused as the code.
                ApiResponse.errorResult(
                    ApiError(
                        status = response.status.value,
                        error = ErrorDetails(
                            error = errorText,
                            code = response.status.value
                        ),
                        throwable = throwable
                    )
                )
            }
        } catch (throwable: Throwable) {
            RTCPMeetingsClient.logger?.logE(
                ApiResponse::class.simpleName,
                "api=$apiName, throwable=${throwable.stackTraceToString()}"
            )
            // Without a response, only the throwable can be reported.
            ErrorResponseFactory.create(null, null, throwable, ApiResponse)
        }
    }
}
