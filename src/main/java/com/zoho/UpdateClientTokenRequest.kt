/*
 * Calls the meetings API's updateClientToken with the first three params and turns the reply into
 * an HttpResult of UserAccessToken. execute reads the body once and then picks a branch by status.
 * An accepted status decodes a token and keeps the headers; any other status decodes an
 * ErrorResponse. A failure while reading or decoding is caught inside, where the response still
 * gives the status. A failure of the call itself is caught outside and has no status. Both catches
 * rethrow cancellation, so cancelling the coroutine is never turned into a result.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

internal class UpdateClientTokenRequest(
    private val apiName: String,
    private val service: MeetingsService,
    private val params: Array<out String?>
) {
    suspend fun execute(): HttpResult<UserAccessToken> {
        try {
            // params must hold at least three non-null strings. A null or a shorter array throws
            // here and ends in the outer catch as a failure result with no status.
            val response = service.meetingsApiHandler.updateClientToken(params[0]!!, params[1]!!, params[2]!!)

            try {
                // The body is read once, before the status check, so both branches decode the same
                // text.
                val bodyText = response.bodyAsText()

                if (ResponseMapper.isSuccessStatus(response.status)) {
                    val successData = if (bodyText.isNotEmpty()) {
                        // An empty body on success gives a null token, but the result still
                        // carries the status and headers.
                        ResponseMapper.json.decodeFromString<UserAccessToken>(bodyText)
                    } else {
                        null
                    }

                    RTCPMeetingsClient.logger?.let { loggerObj ->
                        // Responses of event calls are not logged
                        if (!response.call.request.url.pathSegments.contains("wmsevent")) {
                            loggerObj.logD(
                                HttpResult::class.simpleName,
                                "method=${response.request.method}" +
                                        ", api=${response.call}" +
                                        ", requestTime=${response.requestTime.timestamp}" +
                                        ", responseTime=${response.responseTime.timestamp}" +
                                        ",\n" +
                                        "\tresponseData=$successData"
                            )
                        }
                    }

                    return HttpResult(successData, null, response.status.value, response.headers.toMap())
                } else {
                    val errorData = if (bodyText.isNotEmpty()) {
                        ResponseMapper.json.decodeFromString<ErrorResponse>(bodyText)
                    } else {
                        null
                    }
                    RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${response.request.method}" +
                                ", api=${response.call}" +
                                ", requestTime=${response.requestTime.timestamp}" +
                                ", responseTime=${response.responseTime.timestamp}" +
                                ",\n" +
                                "\terrorData=$errorData"
                    )
                    // The error is rebuilt field by field from the decoded one, so an empty body
                    // gives ErrorResponse(null, null, null). Headers are not kept on this path.
                    return HttpResult<UserAccessToken>(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
            } catch (err: Throwable) {
                if (err is CancellationException) throw err
                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${response.request.method}" +
                            ", api=${response.call}" +
                            ", requestTime=${response.requestTime.timestamp}" +
                            ", responseTime=${response.responseTime.timestamp}" +
                            ",\n" +
                            "\tthrowable=${err.stackTraceToString()}"
                )
                return HttpResult.errorResult(
                    ApiError(response.status.value, ErrorResponse(null, response.bodyAsText(), response.status.value), err)
                )
            }
        } catch (err: Throwable) {
            if (err is CancellationException) throw err
            RTCPMeetingsClient.logger?.let {
                ExceptionLogging.logException(err, StringBuilder("api=").append(apiName).append(", throwable="), it, HttpResult::class.simpleName)
            }
            return HttpResultFactory.create<UserAccessToken>(null, null, err, HttpResult.Companion)
        }
    }

}
