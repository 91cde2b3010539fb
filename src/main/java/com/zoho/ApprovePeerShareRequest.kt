/*
 * Approves a participant's share request in a meeting through meetingsApiHandler.approvePeerShare
 * and forwards the optional sinceTimestamp as given. invoke sends the request and reads the body
 * once. It decodes the body as Unit or ErrorResponse according to ResponseMapper.isSuccessStatus
 * and logs each case. Failures after a response exists become an ApiError holding its status and
 * raw body. Failures of the call itself go to ExceptionLogging and HttpResultFactory.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.cancellation.CancellationException

/**
 * All fields are public vals; apiName only labels the outer failure log.
 */
internal class ApprovePeerShareRequest(val apiName: String, val client: MeetingsService, val meetingId: String, val participantId: String, val sinceTimestamp: Long?) {
  /**
   * invoke has no operator modifier, so callers must call it by name.
   */
  suspend fun invoke(): HttpResult<Unit> {
      return try {
          // A null sinceTimestamp is passed through unchanged to the handler.
          val response = client.meetingsApiHandler.approvePeerShare(meetingId, participantId, sinceTimestamp)
          try {
              val responseText = response.bodyAsText()
              if (ResponseMapper.isSuccessStatus(response.status)) {
                  // An empty body skips decoding, so data is null.
                  val responseData: Unit? = if (responseText.isNotEmpty()) {
                      ResponseMapper.json.decodeFromString<Unit>(responseText)
                  } else null
                  // The logger is copied to a local so that the null check and the logD call use
                  // one value.
                  val logger = RTCPMeetingsClient.logger
                  // Successful "wmsevent" calls are not logged
                  if (logger != null && !response.call.request.url.pathSegments.contains("wmsevent")) {
                      logger.logD(
                          HttpResult::class.simpleName,
                          "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$responseData"
                      )
                  }
                  // Only the success result carries the response headers.
                  HttpResult(responseData, null, response.status.value, response.headers.toMap())
              }
              else {
                  // A non-empty body that is not a valid ErrorResponse throws into the inner
                  // catch.
                  val error: ErrorResponse? = if (responseText.isNotEmpty()) {
                      ResponseMapper.json.decodeFromString<ErrorResponse>(responseText)
                  } else null
                  RTCPMeetingsClient.logger?.logE(
                      HttpResult::class.simpleName,
                      "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$error"
                  )
                  // A rejected 404 with an empty body yields ApiError(404, ErrorResponse(null,
                  // null, null), null).
                  HttpResult(null, ApiError(response.status.value, ErrorResponse(error?.error, error?.message, error?.code), null), response.status.value, null)
              }
          } catch (throwable: Throwable) {
              // Cancellation propagates rather than becoming a result.
              if (throwable is CancellationException) throw throwable
              RTCPMeetingsClient.logger?.logE(
                  HttpResult::class.simpleName,
                  "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${throwable.stackTraceToString()}"
              )
              // The body is read again so that its raw text travels with the error, with the
              // status as code.
              HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), throwable))
          }
      } catch (throwable: Throwable) {
          if (throwable is CancellationException) throw throwable
          // When no logger is set, nothing is logged, but the error result is still returned.
          val logger = RTCPMeetingsClient.logger
          if (logger != null) {
              val simpleName = HttpResult::class.simpleName
              ExceptionLogging.logException(throwable, StringBuilder("api=").append(apiName).append(", throwable="), logger, simpleName)
          }
          // Only the throwable is given; the status and body slots are null because there is no
          // response.
          HttpResultFactory.create(null, null, throwable, HttpResult.Companion)
      }
  }
}
