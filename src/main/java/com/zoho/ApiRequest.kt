package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.isSuccessStatus
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap

/**
 * Failures are never thrown and always come back as an ApiResponse. The api value is used only in
 * the outer log message.
 */
internal suspend fun apiRequest(
    api: String,
    service: MeetingsService,
    password: String,
    state: String
): ApiResponse<Unit> = try {

    // If this call throws, no response exists, so the outer catch reports a null status and null
    // details.
    val response = service.meetingsApiHandler.addCohost(password, state)
    try {
        val textData = response.bodyAsText()
        if (response.status.isSuccessStatus) {
            val data: Unit? = run {
                // An empty body gives null data instead of a decode error.
                if (textData.isNotEmpty()) ResponseMapper.decodeFromString<Unit>(textData) else null
            }
            // Responses whose path has a "wmsevent" segment skip debug logging.
            RTCPMeetingsClient.logger?.takeUnless {
                response.call.request.url.pathSegments.contains("wmsevent")
            }
                ?.logD(
                    logTag = ApiResponse::class.simpleName,
                    logMessage = "method=${response.request.method}, api=${response.call}, " +
                            "requestTime=${response.requestTime.timestamp}, " +
                            "responseTime=${response.responseTime.timestamp}," +
                            "\n\tresponseData=$data"
                )

            ApiResponse(data, statusCode = response.status.value, headers = response.headers.toMap())
        } else {
            val errorData: ErrorResponse? = run {
                // An empty error body leaves every ErrorDetails field null.
                if (textData.isNotEmpty()) ResponseMapper.decodeFromString<ErrorResponse>(textData) else null
            }
            RTCPMeetingsClient.logger?.logE(
                logTag = ApiResponse::class.simpleName,
                logMessage = "method=${response.request.method}, api=${response.call}, " +
                        "requestTime=${response.requestTime.timestamp}, " +
                        "responseTime=${response.responseTime.timestamp}," +
                        "\n\terrorData=$errorData"
            )

            ApiResponse(
                error = ApiError2(
                    statusCode = response.status.value,
                    errorDetails = ErrorDetails(
                        error = errorData?.error,
                        message = errorData?.message,
                        code = errorData?.code
                    ),
                    throwable = null
                ),
                statusCode = response.status.value
            )
        }
    } catch (throwable: Throwable) {
        // Body reads and decode failures land here, and the received status code is still
        // reported.
        RTCPMeetingsClient.logger?.logE(
            logTag = ApiResponse::class.simpleName,
            logMessage = "method=${response.request.method}, api=${response.call}, " +
                    "requestTime=${response.requestTime.timestamp}, " +
                    "responseTime=${response.responseTime.timestamp}," +
                    "\n\tthrowable=${throwable.stackTraceToString()}"
        )

        // The body is read again here. If that read throws, the outer catch answers instead.
        ApiResponse.failure(
            ApiError2(
                statusCode = response.status.value,
                errorDetails = ErrorDetails(
                    code = response.status.value,
                    error = response.bodyAsText(),
                    message = null
                ),
                throwable = throwable
            )
        )
    }

} catch (throwable: Throwable) {
    RTCPMeetingsClient.logger?.logE(
        logTag = ApiResponse::class.simpleName,
        logMessage = "api=$api, throwable=${throwable.stackTraceToString()}"
    )
    ApiResponse.failure(ApiError2(statusCode = null, errorDetails = null, throwable = throwable))
}
