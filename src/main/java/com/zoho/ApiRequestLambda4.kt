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
 * Wraps one joinConference call into an ApiResponse. Failures of the request, the decoding or the
 * logging are turned into error responses instead of being thrown to the caller.
 */
internal class ApiRequestLambda4(

    private val apiName : String,

    private val client : ApiClient,

    private val path: String,

    private val contentType: String?,

    private val includeHeaders: Boolean,

    private val forceRefresh: Boolean,

    private val accessToken: String?,

    private val compressed: Boolean,

    private val body: JsonObject,

    private val requestId : String?,

    private val timeoutMillis: Long?,

    private val cacheable : Boolean,

    private val verbose : Boolean,

) {
    suspend operator fun invoke(): ApiResponse<*> {
        return runCatching {
            val httpResponse = client.meetingsApiHandler.joinConference(
                path = path,
                contentType = contentType,
                includeHeaders = includeHeaders,
                forceRefresh = forceRefresh,
                accessToken = accessToken,
                compressed = compressed,
                body = body,
                requestId = requestId,
                timeoutMillis = timeoutMillis,
                cacheable = cacheable,
                verbose = verbose,
            )

            // Decoding runs in its own runCatching so that a body that fails to decode still gives
            // an error carrying the HTTP status. Failures of the request itself, or of
            // throwableResponse, fall through to the outer handler.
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
            // No HttpResponse exists on this path, so the status and the body are passed as null.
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

            // Error responses carry no headers. When the body was empty, every ErrorDetails field
            // is null.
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
     * The body text is read a second time here for errCode. If that read throws, invoke's outer
     * handler builds the result with no status.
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
        // With no parsed error body available, code repeats the HTTP status value.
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
