/*
 * Calls the conference endpoint through the client's meetings API handler and turns the HTTP
 * response into an HttpResult of MeetingInfo. Two nested runCatching layers split the failures:
 * the outer one covers the request itself and yields an error with no status, while the inner one
 * covers reading and decoding a received response and keeps that response's status. Success and
 * error bodies are decoded with ResponseMapper's json, and every outcome is logged through
 * RTCPMeetingsClient.logger when one is set.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap

internal suspend fun fetchConferenceResponse(
    apiName: String,
    client: MeetingsService,
    conferenceMode: String,
    payload: String
): HttpResult<MeetingInfo> {
    // Anything thrown by getConference lands in the last getOrElse, which has only apiName to log
    // because no response exists.
    return runCatching {
        val response = client.meetingsApiHandler.getConference(conferenceMode, payload)

        // A failure here, such as a body that does not match the serializer, is still reported
        // with the real status code of the response.
        response.runCatching {
            val body = bodyAsText()
            if (ResponseMapper.isSuccessStatus(status)) {
                // An empty success body gives a null successData instead of a decode attempt on an
                // empty string.
                val successData = if (body.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString(
                        deserializer = MeetingInfo.serializer(),
                        string = body
                    )
                } else null

                // Responses of "wmsevent" requests are not logged
                val logger = RTCPMeetingsClient.logger
                // Matching on whole path segments means a path that only contains the text inside
                // a longer segment is still logged.
                if (logger != null && !call.request.url.pathSegments.contains("wmsevent")) {
                    logger.logD(
                        HttpResult::class.simpleName,
                        "method=${request.method}, api=$call, requestTime=${requestTime.timestamp}, " +
                                "responseTime=${responseTime.timestamp},\n\tresponseData=$successData"
                    )
                }

                HttpResult<MeetingInfo>(successData, null, status.value, headers.toMap())
            } else {
                val errorData = if (body.isNotEmpty()) {
                    ResponseMapper.json.decodeFromString(
                        deserializer = ErrorResponse.serializer(),
                        string = body
                    )
                } else null

                RTCPMeetingsClient.logger?.logE(
                    HttpResult::class.simpleName,
                    "method=${request.method}, api=$call, requestTime=${requestTime.timestamp}, " +
                            "responseTime=${responseTime.timestamp},\n\terrorData=$errorData"
                )

                // When the error body is empty, all three ErrorResponse fields are null; response
                // headers are not kept on error results.
                HttpResult<MeetingInfo>(null, ApiError(status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), status.value, null)
            }
        }.getOrElse { throwable ->
            RTCPMeetingsClient.logger?.logE(
                HttpResult::class.simpleName,
                "method=${response.request.method}, api=${response.call}," +
                        " requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp}," +
                        "\n\tthrowable=${throwable.stackTraceToString()}"
            )

            // The raw body goes into the ErrorResponse's error field and the status into its code
            // field, so the caller still sees what the server sent.
            HttpResult.errorResult<MeetingInfo>(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
        }
    }.getOrElse { throwable ->
        RTCPMeetingsClient.logger?.logE(
            HttpResult::class.simpleName,
            "api=$apiName, throwable=${throwable.stackTraceToString()}"
        )
        // Status is null because no response was received.
        HttpResult.errorResult<MeetingInfo>(ApiError(null, null, throwable))
    }
}
