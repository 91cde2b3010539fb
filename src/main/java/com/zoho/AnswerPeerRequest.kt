/*
 * Sends a peer answer for a meeting through meetingsApiHandler.answerPeer and returns the outcome
 * as an HttpResult<Unit>. The response body is read once. A status accepted by
 * ResponseMapper.isSuccess is decoded as Unit and logged at debug level; any other status is
 * decoded as ErrorResponse and logged as an error. Failures while reading or decoding still report
 * the response status and raw body. Failures of the call itself report only the throwable under
 * the api label.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun answerPeerRequest(
  api: String,
  apiClientObject: MeetingsService,
  meetingKey: String, identifier: String, signalData: String, signalType: String?, retrySignal: Boolean, timeout: Long?
):
    HttpResult<Unit> {
  return try {
    // All arguments except api are forwarded unchanged; api is used only in the outer failure log.
    val response = apiClientObject.meetingsApiHandler.answerPeer(meetingKey, identifier, signalData, signalType, retrySignal, timeout)
    try {
      val responseText = response.bodyAsText()
      if (ResponseMapper.isSuccess(response.status)) {
        // An empty body skips decoding and leaves data null.
        val data: Unit? = if (responseText.isNotEmpty()) {
          ResponseMapper.json.decodeFromString<Unit>(responseText)
        } else null
        // The logger is held in a local so that the null check and the logD call see the same
        // instance.
        val logger = RTCPMeetingsClient.logger
        // WMS event calls are not logged on success
        if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
          logger.logD(
            tag=HttpResult::class.simpleName,
            message="method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$data"
          )
        }
        HttpResult(data, null, response.status.value, response.headers.toMap())
      } else {
        val errorResponse: ErrorResponse? = if(responseText.isNotEmpty()){
          ResponseMapper.json.decodeFromString<ErrorResponse>(responseText)
        } else null
        RTCPMeetingsClient.logger?.logE(
          tag = HttpResult::class.simpleName,
          message = "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=${errorResponse}"
        )
        // The decoded error, message and code are copied over; with an empty body all three are
        // null, but the status is kept.
        val error = ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null)
        HttpResult(null, error, response.status.value, null)
      }
    }  catch (throwable: Throwable) {
      // Cancellation propagates instead of becoming an error result.
      if (throwable is CancellationException) throw throwable
      RTCPMeetingsClient.logger?.logE(
        HttpResult::class.simpleName,
        "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
      )
      // The raw body is fetched again and stored as the first ErrorResponse field, with the status
      // as its code.
      HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
    }
  } catch (throwable: Throwable) {
    if (throwable is CancellationException) throw throwable
    RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "api=${api}, throwable=${throwable.stackTraceToString()}")
    // Status and body are both unknown here, so ApiError gets only the throwable.
    HttpResult.errorResult(ApiError(null, null, throwable))
  }
}
