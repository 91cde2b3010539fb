/*
 * Shares one Json instance, configured by JsonConfigurer, and maps HttpResult values from the HTTP
 * layer into RTCPMeetingsClientResult. The members of ResponseMapper return that same Json and
 * forward to the isSuccessStatus and toClientResult extensions below, so both routes give the same
 * results.
 */
package com.zoho.rtcplatform.meetingsclient.domain

import com.zoho.HttpResult
import com.zoho.JsonConfigurer
import com.zoho.MeetingsClientFailures.Companion.failure
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json

internal val json: Json get() = ResponseMapper.json

/**
 * The response helpers of this file, for callers that reach them through one object.
 */
internal object ResponseMapper {
    val json = Json(builderAction = JsonConfigurer())
    val serializer: Json get() = json
    val defaultSerdes: Json get() = json

    fun isSuccessStatus(status: HttpStatusCode) = status.isSuccessStatus
    fun isSuccess(status: HttpStatusCode) = status.isSuccessStatus
    fun isSuccessful(status: HttpStatusCode) = status.isSuccessStatus

    inline fun <reified T> decodeFromString(text: String): T = json.decodeFromString(text)

    inline fun <reified T> toClientResult(result: HttpResult<T>): RTCPMeetingsClientResult<T> = result.toClientResult()
}

/**
 * Only 200, 201, 202, 203, 204, 205, 206 and 207 count as success; any other code, such as 208 or
 * any 3xx, does not.
 */
internal val HttpStatusCode.isSuccessStatus
    get() = this == HttpStatusCode.OK ||
            this == HttpStatusCode.Created ||
            this == HttpStatusCode.Accepted ||
            this == HttpStatusCode.NonAuthoritativeInformation ||
            this == HttpStatusCode.NoContent ||
            this == HttpStatusCode.ResetContent ||
            this == HttpStatusCode.PartialContent ||
            this == HttpStatusCode.MultiStatus

/**
 * A success wraps body as it is. A failure copies responseCode and cause from error, and message,
 * code and error from its errorResponse; those three stay null when errorResponse is null.
 */
internal inline fun <reified T> HttpResult<T>.toClientResult(): RTCPMeetingsClientResult<T> {
    return if(isSuccess()) RTCPMeetingsClientResult.success(this.body) else
        this.error?.run {
        RTCPMeetingsClientResult.failure(
            error = RTCPMeetingsClientResult.Error(
                responseCode = this.responseCode,
                message = this.errorResponse?.message,
                code = this.errorResponse?.code,
                error = this.errorResponse?.error,
                cause = this.cause
            )
        )
    } ?: failure("error occurred")
}
