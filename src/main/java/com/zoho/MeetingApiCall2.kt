package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap

/**
 * Performs the API request and maps the response to an [ApiResponse].
 */
class MeetingApiCall2(
    private val apiUrl: String,
    private val apiClient: MeetingsService,
    private val conferenceId: String,
    private val memberId: String,
    private val pin: String,
) {

    /**
     * Every failure, cancellation included, is returned as an ApiResponse; this function never
     * lets an exception escape.
     */
    suspend fun call(): ApiResponse {
        // Used when there is no usable response: it logs only if a logger is set, and builds the
        // result without a response.
        fun handleThrowable(throwable: Throwable): ApiResponse {
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                val simpleName = ApiResponse::class.simpleName
                ThrowableLogger.log(throwable, StringBuilder("api=").append(apiUrl).append(", throwable="), logger, simpleName)
            }
            return HttpResultFactory.create(null, null, throwable, ApiResponse)
        }

        // The try block is for handling the HTTP exceptions or the cancellation.
        val httpResponse = try {
            // A failure here means no response exists, so it goes straight to handleThrowable.
            apiClient.api.requestToJoin(
                conferenceId = conferenceId,
                memberId = memberId,
                pin = pin,
            )
        } catch (throwable: Throwable) {
            return handleThrowable(throwable)
        }

        // The outer try covers failures inside the inner catch, such as the second bodyAsText call
        // throwing.
        return try {
            // The try block is for handling the other exceptions, or the cancellation.
            try {
                val responseString = httpResponse.bodyAsText()
                if (ResponseMapper.isSuccess(httpResponse.status)) {
                    // A successful response with an empty body gives conference = null instead of
                    // a decode error.
                    val responseData = responseString.takeIf { it.isNotEmpty() }?.let {
                        ResponseMapper.json.decodeFromString(UserConferences.serializer(), responseString)
                    }
                    val logger = RTCPMeetingsClient.logger
                    // Requests with a "wmsevent" path segment are left out of debug logging.
                    if (logger != null && !httpResponse.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(
                            ApiResponse::class.simpleName,
                            "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tresponseData=$responseData",
                        )
                    }
                    // Headers are kept only on success; the error branch sets them to null.
                    ApiResponse(
                        conference = responseData,
                        error = null,
                        statusCode = httpResponse.status.value,
                        headers = httpResponse.headers.toMap(),
                    )
                } else {
                    // An empty error body leaves every ApiError2 field null.
                    val error = responseString.takeIf { it.isNotEmpty() }?.let {
                        ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), it)
                    }
                    RTCPMeetingsClient.logger?.logE(
                        ApiResponse::class.simpleName,
                        "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\terrorData=$error",
                    )
                    ApiResponse(
                        conference = null,
                        error = ApiError(
                            statusCode = httpResponse.status.value,
                            apiError = ApiError2(
                                error = error?.error,
                                message = error?.message,
                                code = error?.code,
                            ),
                            throwable = null,
                        ),
                        statusCode = httpResponse.status.value,
                        headers = null,
                    )
                }
            } catch (throwable: Throwable) {
                RTCPMeetingsClient.logger?.logE(
                    ApiResponse::class.simpleName,
                    "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}",
                )
                // A decode or read failure reports the raw body as error and the HTTP status as
                // code, together with the throwable.
                ApiResponse.fromError(
                    ApiError(
                        statusCode = httpResponse.status.value,
                        apiError = ApiError2(
                            error = httpResponse.bodyAsText(),
                            message = null,
                            code = httpResponse.status.value,
                        ),
                        throwable = throwable,
                    ),
                )
            }
        } catch (throwable: Throwable) {
            // Failures while building the error response.
            handleThrowable(throwable)
        }
    }
}
