package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.isSuccessStatus
import com.zoho.rtcplatform.meetingsclient.domain.json
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString

public class ApiCallCoroutine3 internal constructor(
    private val apiName: String,
    private val client: MeetingsService,
    private val url: String,
    private val method: String,
    private val flag: Boolean,
    private val flag2: Boolean,
    private val timeout: Long?
) {
    public suspend operator fun invoke(): HttpResult<Any?> {
        // The outer catch covers the request failing before any response exists. The inner catch
        // covers reading or decoding a received response.
        return try {
            // The url goes to the handler as its apiName. This class's apiName is used only to
            // label the outer failure log.
            val response = client.meetingsApiHandler.mutePeer(
                apiName = url,
                type = method,
                isAudioMuted = flag,
                isPublish = flag2,
                timeout = timeout
            )
            try {
                val responseBodyText = response.bodyAsText()

                if (response.status.isSuccessStatus()) {
                    // An empty success body yields null data instead of a decode error.
                    val responseData = if (responseBodyText.isNotEmpty()) {
                        json.decodeFromString<Unit>(responseBodyText)
                    } else null

                    val logger = RTCPMeetingsClient.logger
                    // WMS event calls are not logged on success
                    if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                        logger.logD(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseData")
                    }

                    HttpResult(
                        data = responseData,
                        error = null,
                        code = response.status.value,
                        headers = response.headers.toMap()
                    )
                } else {
                    // An empty error body leaves errorData null, so every ApiError2 field is null
                    // and only the status code remains.
                    val errorData = if (responseBodyText.isNotEmpty()) {
                        json.decodeFromString<ErrorResponse>(responseBodyText)
                    } else null

                    RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$errorData")

                    // Unlike the success branch, response headers are not kept on error.
                    HttpResult(
                        data = null,
                        error = ApiError(
                            code = response.status.value,
                            error = ApiError2(
                                error = errorData?.error,
                                description = errorData?.message,
                                code = errorData?.code
                            ),
                            throwable = null
                        ),
                        code = response.status.value,
                        headers = null
                    )
                }
            } catch (throwable: Throwable) {
                RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}")
                // The raw body text becomes the error, since it could not be decoded.
                val statusCode = response.status.value
                // Reading the body again can throw too; the outer catch handles that.
                val responseBodyText = response.bodyAsText()
                HttpResult.failure(
                    ApiError(
                        code = statusCode,
                        error = ApiError2(
                            error = responseBodyText,
                            description = null,
                            code = statusCode
                        ),
                        throwable = throwable
                    )
                )
            }
        } catch (throwable: Throwable) {
            val logger = RTCPMeetingsClient.logger
            if (logger != null) {
                ThrowableLogger.logError(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, HttpResult::class.simpleName)
            }
            // No response exists here, so the result carries only the throwable.
            HttpResultFactory.create(
                data = null,
                errorData = null,
                throwable = throwable,
                companion = HttpResult.Companion
            )
        }
    }
}
