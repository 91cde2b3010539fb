/*
 * Sends the screen name and two integers, as strings, to updateScreenInfo. Whichever path runs
 * assigns one HttpResult to result, which is returned at the end. A response that came back is
 * mapped by status in the inner try, and its status carries into any error from reading or
 * decoding. A call that fails before any response exists is mapped in the outer catch.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends a screen-info update and turns every outcome into an HttpResult. It throws only on
 * cancellation: other exceptions become failure results.
 */
internal suspend fun updateScreenInfoRequest(
  requestName: String,
  client: MeetingsService,
  inputName: String,
  inputArray: Int,
  inputArray1: Int
): HttpResult<Unit> {
  var result: HttpResult<Unit>
  try {
    val httpResponse =
            client.meetingsApiHandler.updateScreenInfo(inputName, inputArray1.toString(), inputArray.toString())
    try {
      // The body is read once, before the status check, so both branches decode the same text.
      val responseText = httpResponse.bodyAsText()
      result =
              if (ResponseMapper.isSuccessStatus(httpResponse.status)) {
                val successData =
                        if (responseText.isNotEmpty()) {
                          ResponseMapper.json.decodeFromString<Unit>(responseText)
                        } else null
                // WMS event calls are not logged on success
                RTCPMeetingsClient.logger
                        ?.takeIf {
                          // takeIf drops the logger when the URL has a wmsevent path segment, so
                          // the chained logD is skipped.
                          !httpResponse.call.request.url.pathSegments.contains("wmsevent")
                        }
                        ?.logD(
                                HttpResult::class.simpleName,
                                "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp}," +
                                        "\n\tresponseData=$successData"
                        )
                HttpResult(successData, null, httpResponse.status.value, httpResponse.headers.toMap())
              } else {
                val errorData =
                        if (responseText.isNotEmpty()) {
                          ResponseMapper.json.decodeFromString<ErrorResponse>(responseText)
                        } else null
                RTCPMeetingsClient.logger?.logE(
                        HttpResult::class.simpleName,
                        "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp}," +
                                "\n\terrorData=$errorData"
                )
                // Only the error, message and code of the decoded body are kept. An empty body
                // gives all three as null, and headers are not passed.
                HttpResult(null, ApiError(httpResponse.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), httpResponse.status.value, null)
              }
    } catch (e: Throwable) {
      if (e is CancellationException) throw e
      RTCPMeetingsClient.logger?.logE(
              HttpResult::class.simpleName,
              "method=${httpResponse.request.method}, api=${httpResponse.call}, requestTime=${httpResponse.requestTime.timestamp}, responseTime=${httpResponse.responseTime.timestamp}," +
                      "\n\tthrowable=${e.stackTraceToString()}"
      )
      result =
              HttpResult.errorResult(ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), e))
    }
  } catch (e: Throwable) {
    if (e is CancellationException) throw e
    RTCPMeetingsClient.logger?.logE(
            HttpResult::class.simpleName,
            "api=$requestName, throwable=${e.stackTraceToString()}"
    )
    // There is no response on this path, so neither a status nor a body is set.
    result = HttpResult.errorResult(ApiError(null, null, e))
  }
  return result
}
