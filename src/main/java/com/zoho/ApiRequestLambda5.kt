package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString

internal class ApiRequestLambda5(
    private val apiName: String,
    private val api: MeetingsService,
    private val conferenceAuthToken: String,
    private val conferenceId: String,
    private val access: String,
    private val hostAuthToken: Long?
) {
    suspend operator fun invoke(): HttpResult<Unit> {
        try {
            // A failure here happens before any response exists. The outer catch handles it and
            // returns an error with no response code.
            val result = api.service.leaveConferencePublic(
                hostAuthToken, conferenceAuthToken, conferenceId, access
            )

            // The return inside this inline block exits invoke directly. Exceptions from reading
            // or decoding the body fall through to getOrElse.
            return runCatching {
                val response = result
                val responseText = response.bodyAsText()

                return if (ResponseMapper.isSuccessStatus(response.status)) {
                    val data =
                        if (responseText.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(
                            responseText
                        ) else null

                    val logger = RTCPMeetingsClient.logger
                    // Successful calls are logged only when the path has no "wmsevent" segment.
                    if (logger != null && response.call.request.url.pathSegments.contains("wmsevent").not()) {
                        logger.logD(
                            tag = HttpResult::class.simpleName,
                            message = "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$data"
                        )
                    }

                    HttpResult(
                        responseData = data,
                        error = null,
                        responseCode = response.status.value,
                        headers = response.headers.toMap()
                    )
                } else {
                    // An undecodable error body throws here and is handled by getOrElse.
                    val errorData =
                        if (responseText.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(
                            responseText
                        ) else null

                    RTCPMeetingsClient.logger?.logE(
                        tag = HttpResult::class.simpleName,
                        message = "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData"
                    )

                    // Error results carry no headers, unlike success results.
                    HttpResult(
                        responseData = null,
                        error = ApiError(
                            responseCode = response.status.value,
                            apiError = ErrorDetails(
                                error = errorData?.error,
                                errorMessage = errorData?.message,
                                errorCode = errorData?.code
                            ),
                            throwable = null
                        ),
                        responseCode = response.status.value,
                        headers = null
                    )
                }
            }.getOrElse {
                RTCPMeetingsClient.logger?.logE(
                    tag = HttpResult::class.simpleName,
                    message = "method=${result.request.method}, api=${result.call}, requestTime=${result.requestTime.timestamp}, responseTime=${result.responseTime.timestamp},\n\tthrowable=${it.stackTraceToString()}"
                )

                // The body is read again here for the error text. If that read throws, the outer
                // catch handles it.
                HttpResult.errorResult(
                    ApiError(
                        responseCode = result.status.value,
                        apiError = ErrorDetails(
                            error = result.bodyAsText(),
                            errorMessage = null,
                            errorCode = result.status.value
                        ),
                        throwable = it
                    )
                )
            }
        } catch (e: Throwable) {
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ExceptionLogger.logException(
                    e, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName
                )
            }
            // No response exists at this point, so only the throwable is reported.
            return ResultFactory.errorResult(null, null, e, HttpResult)
        }
    }
}
