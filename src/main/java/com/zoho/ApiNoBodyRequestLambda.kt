package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString

/**
 * Same response handling as the JSON request wrapper, applied to reconnectConference, which is
 * passed no request body.
 */
internal class ApiNoBodyRequestLambda(

    private val apiName : String,

    private val client : ApiClient,

    private val path: String,

    private val queryParams: MediaType2?,

    private val sessionId : String?,

    private val timeoutMillis: Long?,

) {
    suspend operator fun invoke(): ApiResponse<*> {
        return runCatching {
            val httpResponse = client.meetingsApiHandler.reconnectConference(
                path,
                queryParams,
                sessionId,
                timeoutMillis,
            )

            // Decoding is isolated so that a decode failure still yields an error with the HTTP
            // status. Request failures and throwableResponse failures reach the outer handler.
            val responseUnsafe = runCatching {
                processResponse(httpResponse, httpResponse.bodyAsText())
            }.getOrElse {
                throwableResponse(httpResponse, it)
            }

            responseUnsafe
        }.getOrElse {
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ExceptionLogger.logException(
                    it,
                    StringBuilder("api=").append(apiName).append(", throwable="),
                    logger,
                    ApiResponse::class.simpleName
                )
            }
            // Without a response, the status and the body are null.
            ErrorResponseFactory.create(null, null, it, ApiResponse)
        }
    }

    private fun processResponse(
        httpResponse: HttpResponse,
        body: String
    ): ApiResponse<*> {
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
                    ApiResponse::class.simpleName,
                    "method=${httpResponse.request.method}, api=" +
                            "${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, " +
                            "responseTime=${httpResponse.responseTime.timestamp},\n\tresponseData=$data"
                )
            }

            ApiResponse(
                data = data,
                error = null,
                statusCode = httpResponse.status.value,
                headers = httpResponse.headers.toMap(),
            )
        } else {
            val errorData: ErrorBody? =
                if (body.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString<ErrorBody>(body)
                } else {
                    null
                }

            RTCPMeetingsClient.logger?.logE(
                ApiResponse::class.simpleName,
                "method=${httpResponse.request.method}, api=" +
                        "${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, " +
                        "responseTime=${httpResponse.responseTime.timestamp},\n\terrorData=$errorData"
            )

            // Error responses carry no headers. ErrorDetails fields are null when the body was
            // empty.
            ApiResponse(
                data = null,
                error = ApiError(
                    statusCode = httpResponse.status.value,
                    errorDetails = ErrorDetails(
                        errCode = errorData?.error,
                        message = errorData?.message,
                        code = errorData?.code,
                    ),
                    throwable = null,
                ),
                statusCode = httpResponse.status.value,
                headers = null,
            )
        }
    }

    /**
     * Reads the body again for errCode. A throw here is caught by invoke's outer handler.
     */
    private suspend fun throwableResponse(
        httpResponse: HttpResponse,
        throwable: Throwable
    ): ApiResponse<*> {
        RTCPMeetingsClient.logger?.logE(
            ApiResponse::class.simpleName,
            "method=${httpResponse.request.method}, api=" +
                    "${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, " +
                    "responseTime=${httpResponse.responseTime.timestamp},\n\tthrowable=" +
                    throwable.stackTraceToString()
        )
        return ApiResponse.errorResult(
            ApiError(
                statusCode = httpResponse.status.value,
                errorDetails = ErrorDetails(
                    errCode = httpResponse.bodyAsText(),
                    message = null,
                    code = httpResponse.status.value,
                ),
                throwable = throwable,
            )
        )
    }
}
