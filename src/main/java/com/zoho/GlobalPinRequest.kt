/*
 * Sends the global-pin update for one peer in a meeting and turns the outcome into an
 * HttpResult<Unit> without throwing, apart from cancellation. A success status decodes any body as
 * Unit and logs at debug level. Any other status decodes any body as ErrorResponse and returns an
 * ApiError carrying the status code. The inner catch handles failures while reading or decoding
 * the body of a response that was received. The outer catch handles failures of the request itself
 * and logs them under apiName.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.json

import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap

import kotlinx.serialization.builtins.serializer

import kotlin.coroutines.cancellation.CancellationException

internal class GlobalPinRequest(
  private val apiName: String,
  private val service: MeetingsService,
  private val meetingId: String,
  private val peerId: String,
) {
  /**
   * Both catch blocks catch Throwable, so failures other than cancellation come back as an error
   * HttpResult instead of being thrown.
   */
  public suspend fun execute(): HttpResult<Unit> {
    // The class's simple name serves as the log tag for every log call below.
    val simpleName = HttpResult::class.simpleName
    try {
      val response = service.meetingsApiHandler.updatePeerGlobalPin(meetingId, peerId)
      try {
        val rawResponse = response.bodyAsText()
        if (ResponseMapper.isSuccessStatus(response.status)) {
          // An empty body gives null data instead of a decode attempt, so a bodiless 2xx still
          // counts as success.
          val responseData = if (rawResponse.length > 0) {
            json.decodeFromString(Unit.serializer(), rawResponse)
          } else {
            null
          }
          val logger = RTCPMeetingsClient.logger
          // Success logs are skipped for requests whose URL path has a "wmsevent" segment; error
          // logs below have no such filter.
          if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
            logger.logD(simpleName,
                "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=${responseData}")
          }
          // Only the success result carries the response headers; the error result on the other
          // branch passes null for them.
          return HttpResult(responseData, null, response.status.value, response.headers.toMap())
        } else {
          val errorResponse = if (rawResponse.length > 0) {
            json.decodeFromString(ErrorResponse.serializer(), rawResponse)
          } else {
            null
          }
          val logger = RTCPMeetingsClient.logger
          if (logger != null) {
            logger.logE(simpleName,
                "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=${errorResponse}")
          }
          // With an empty body, the ErrorResponse fields are all null, but the ApiError still has
          // the HTTP status.
          return HttpResult(null, ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), response.status.value, null)
        }
      } catch (ex: Throwable) {
        val logger = RTCPMeetingsClient.logger
        if (logger != null) {
          logger.logE(simpleName,
              "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${ex.stackTraceToString()}")
        }
        val status = response.status.value
        // The raw body text goes into the error field of the ErrorResponse, and the status is
        // repeated as its code, because decoding the body failed or never produced a value.
        val errorBody = response.bodyAsText()
        return HttpResult.errorResult(ApiError(status, ErrorResponse(errorBody, null, status), ex))
      }
    } catch (ex: Throwable) {
      // Rethrowing cancellation lets coroutine cancellation propagate instead of becoming an error
      // result.
      if (ex is CancellationException) throw ex
      val logger = RTCPMeetingsClient.logger
      if (logger != null) {
        ExceptionLogging.logException(ex, StringBuilder("api=").append(apiName).append(", throwable="), logger, simpleName)
      }
      // Reached when the request fails before a response exists, or when the inner catch block
      // itself throws, for example while reading the body again.
      return HttpResultFactory.create(null, null, ex, HttpResult.Companion)
    }
  }
}
