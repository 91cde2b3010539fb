package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString

class ApiCallCoroutine(
    private val apiName: String,
    private val apiClient: MeetingsService,
    private val url: String
) {
    /**
     * Request and decoding failures become an ApiResponse carrying an error instead of
     * propagating.
     */
    suspend operator fun invoke(): ApiResponse<Any?> {
        return try {
            val response = apiClient.meetingsApiHandler.getParticipantsDetails(url)
            // This inner block runs only once a response exists, so its failures can still report
            // the HTTP status. The outer catch handles failures with no response.
            try {
                val responseBodyText = response.bodyAsText()
                if (ResponseMapper.isSuccessStatus(response.status)) {
                    // An empty success body gives a null body instead of a decode error.
                    val responseData = if (responseBodyText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<GetParticipantsDetailsResponse>(
                            responseBodyText
                        )
                    } else {
                        null
                    }

                    RTCPMeetingsClient.logger?.let {
                        // Successful calls whose path contains "wmsevent" are not logged.
                        if (!response.call.request.url.pathSegments.contains("wmsevent")) it.logD(
                            ApiResponse::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseData"
                        )
                    }

                    val meetingsEntityData: ApiResponse<Any?> = ApiResponse(
                        body = responseData,
                        error = null,
                        statusCode = response.status.value,
                        headers = response.headers.toMap()
                    )

                    meetingsEntityData
                } else {
                    // An empty error body leaves error, message and code all null in ErrorDetails.
                    val errorData = if (responseBodyText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<ErrorResponse>(responseBodyText)
                    } else {
                        null
                    }

                    RTCPMeetingsClient.logger?.logE(
                        ApiResponse::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData"
                    )

                    // Error responses never carry headers.
                    val meetingsErrorEntityData = ApiResponse<Any?>(
                        body = null, error = ApiError(
                            response.status.value,
                            ErrorDetails(errorData?.error, errorData?.message, errorData?.code),
                            null
                        ), statusCode = response.status.value, headers = null
                    )

                    meetingsErrorEntityData
                }
            } catch (throwable: Throwable) {
                RTCPMeetingsClient.logger?.logE(
                    ApiResponse::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
                )

                // When decoding fails, the raw body text and the status code become the error
                // details.
                ApiResponse.failure(
                    ApiError(
                        response.status.value,
                        ErrorDetails(response.bodyAsText(), null, response.status.value),
                        throwable
                    )
                )
            }
        } catch (throwable: Throwable) {
            RTCPMeetingsClient.logger?.let {
                ErrorLogging.logThrowable(throwable, StringBuilder("api=").append(apiName).append(", throwable="), it, ApiResponse::class.simpleName)
            }

            ErrorResponseFactory.create(
                rawError = null,
                rawData = null,
                throwable = throwable,
                companion = ApiResponse
            )
        }
    }
}
