/*
 * Sends meetingId and memberIds to updateGlobalPin and maps the reply to an HttpResult of Unit.
 * Because the class is a suspend function type, an instance can be invoked like a suspend lambda
 * that takes a CoroutineScope. Decoding uses ResponseMapper.defaultSerdes with explicit
 * serializers. A response that came back is handled in the inner try. A failed call is handled in
 * the outer try, which rethrows cancellation and logs through ExceptionLogging.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.serializer

internal class UpdateGlobalPinRequest(
  private val api: String,
  private val service: MeetingsService,
  private val meetingId: String,
  private val memberIds: List<String>,
) : suspend (CoroutineScope) -> HttpResult<Unit> {
  public override suspend fun invoke(scope: CoroutineScope): HttpResult<Unit> {
    try {
      val httpResponse = service.meetingsApiHandler.updateGlobalPin(meetingId,
          memberIds)
      try {
        val textResponse = httpResponse.bodyAsText()
        // Success returns early, so the code after this block is only the error path.
        if (ResponseMapper.isSuccessStatus(httpResponse.status)) {
          val responseData = if (textResponse.length > 0) {
            ResponseMapper.defaultSerdes.decodeFromString(Unit.serializer(), textResponse)
          } else {
            null
          }
          val logger = RTCPMeetingsClient.logger
          // Event pushes are not logged on success
          if (logger != null && !httpResponse.call.request.url.pathSegments.contains("wmsevent"))
            logger.logD(HttpResult::class.simpleName,
                "method=".plus(httpResponse.request.method).plus(", api=").plus(httpResponse.call).plus(", requestTime=").plus(httpResponse.requestTime.timestamp).plus(", responseTime=").plus(httpResponse.responseTime.timestamp).plus(",\n\tresponseData=").plus(responseData))
          return HttpResult(responseData, null, httpResponse.status.value, httpResponse.headers.toMap())
        }
        val errorResponse = if (textResponse.length > 0) {
          ResponseMapper.defaultSerdes.decodeFromString(ErrorResponse.serializer(), textResponse)
        } else {
          null
        }
        RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName,
            "method=".plus(httpResponse.request.method).plus(", api=").plus(httpResponse.call).plus(", requestTime=").plus(httpResponse.requestTime.timestamp).plus(", responseTime=").plus(httpResponse.responseTime.timestamp).plus(",\n\terrorData=").plus(errorResponse))
        // An empty body leaves errorResponse null, which gives ErrorResponse(null, null, null).
        // The status is kept and the headers are dropped.
        return HttpResult(null, ApiError(httpResponse.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), httpResponse.status.value, null)
      } catch (e: Throwable) {
        RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName,
            "method=".plus(httpResponse.request.method).plus(", api=").plus(httpResponse.call).plus(", requestTime=").plus(httpResponse.requestTime.timestamp).plus(", responseTime=").plus(httpResponse.responseTime.timestamp).plus(",\n\tthrowable=").plus(e.stackTraceToString()))
        // The raw body is stored in the error field, with the status value as the code.
        return HttpResult.errorResult(ApiError(httpResponse.status.value, ErrorResponse(httpResponse.bodyAsText(), null, httpResponse.status.value), e))
      }
    } catch (t: Throwable) {
      if (t is CancellationException) throw t
      val logger = RTCPMeetingsClient.logger
      if (logger != null) {
        val simpleName = HttpResult::class.simpleName
        val sb = StringBuilder()
        // The log message prefix names this request's api before the throwable part.
        sb.append("api=").append(this.api).append(", throwable=")
        ExceptionLogging.logException(t, sb, logger, simpleName)
      }

      // No status or body exists here, so the result is built from the throwable alone.
      return HttpResultFactory.create(null, null, t, HttpResult.Companion)
    }
  }
}
