/*
 * Sends one initiateConference request with the conference, host, module, payload and delivery
 * flags given, and converts the reply to an HttpResult<Unit>. invoke reads the body once and picks
 * success or error with ResponseMapper.isSuccessStatus. It decodes with the imported json
 * instance. Failures after a response arrives are logged with the request method and timings.
 * Failures of the call itself are logged through ExceptionLogging under the api name.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.json
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls initiateConference once and turns every outcome into an HttpResult<Unit>; nothing but
 * cancellation is thrown to the caller.
 */
internal class InitiateConferenceRequest(
	private val apiName: String,
	private val client: MeetingsService,
	private val conferenceId: String,
	private val hostId: String,
	private val module: String,
	private val includeHost: Boolean,
	private val includeSelf: Boolean,
	private val title: String,
	private val payload: JsonObject,
	private val connectionType: String,
	private val messageTime: Long?,
	private val sendToAll: Boolean,
	private val isPersistent: Boolean,
	private val isSecure: Boolean,
	private val isRetryable: Boolean,
) : suspend (CoroutineScope) -> HttpResult<Unit> {
	override suspend fun invoke(scope: CoroutineScope): HttpResult<Unit> {
		return try {
			// Every constructor value except apiName and client is forwarded to initiateConference
			// in declaration order.
			val response: HttpResponse =
				client.meetingsApiHandler.initiateConference(
					conferenceId,
					hostId,
					module,
					includeHost,
					includeSelf,
					title,
					payload,
					connectionType,
					messageTime,
					sendToAll,
					isPersistent,
					isSecure,
					isRetryable,
				)
			// This inner try only covers work on a response that already exists, so its handler
			// can still log status and timings.
			try {
				val responseBody: String = response.bodyAsText()
				if (ResponseMapper.isSuccessStatus(response.status)) {
					// An empty body yields null without a decode attempt.
					val data: Unit? =
						if (responseBody.isNotEmpty()) {
							json.decodeFromString(Unit.serializer(), responseBody)
						} else {
							null
						}
					RTCPMeetingsClient.logger?.apply {
						// Success is only logged when a logger is set and the path has no
						// "wmsevent" segment.
						val url = response.call.request.url
						// WMS event calls are not logged on success
						if (!url.pathSegments.contains("wmsevent")) {
							logD(
								HttpResult::class.simpleName,
								"method=${response.request.method}, " +
									"api=${response.call}, " +
									"requestTime=${response.requestTime.timestamp}, " +
									"responseTime=${response.responseTime.timestamp}," +
									"\n\tresponseData=$data",
							)
						}
					}
					// Headers are kept only on success; the error results pass null or no headers.
					HttpResult(data, null, response.status.value, response.headers.toMap())
				} else {
					val errorResponse: ErrorResponse? =
						if (responseBody.isNotEmpty()) {
							// A malformed error body throws here and is turned by the catch below
							// into a result holding the raw text.
							json.decodeFromString(ErrorResponse.serializer(), responseBody)
						} else {
							null
						}
					RTCPMeetingsClient.logger?.logE(
						HttpResult::class.simpleName,
						"method=${response.request.method}, " +
							"api=${response.call}, " +
							"requestTime=${response.requestTime.timestamp}, " +
							"responseTime=${response.responseTime.timestamp}," +
							"\n\terrorData=$errorResponse",
					)
					// error, message and code are copied from the decoded body, or left null when
					// the body was empty; the throwable is null.
					HttpResult(null, ApiError(response.status.value, ErrorResponse(errorResponse?.error, errorResponse?.message, errorResponse?.code), null), response.status.value, null)
				}
			} catch (e: Throwable) {
				// Cancellation is rethrown at once so it is never wrapped as an error result.
				if (e is CancellationException) throw e
				RTCPMeetingsClient.logger?.apply {
					logE(
						HttpResult::class.simpleName,
						"method=${response.request.method}, " +
							"api=${response.call}, " +
							"requestTime=${response.requestTime.timestamp}, " +
							"responseTime=${response.responseTime.timestamp}," +
							"\n\tthrowable=${e.stackTraceToString()}",
					)
				}
				// The body is read again for the raw error text; an exception from this read is
				// caught by the outer catch.
				val errorResponse = response.bodyAsText()
				HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(errorResponse, null, response.status.value), e))
			}
		} catch (e: Throwable) {
			if (e is CancellationException) throw e
			RTCPMeetingsClient.logger?.apply {
				ExceptionLogging.logException(e, StringBuilder("api=").append(apiName).append(", throwable="), this, HttpResult::class.simpleName)
			}
			// No response is available here, so the result holds only the throwable.
			HttpResultFactory.create(null, null, e, HttpResult.Companion)
		}
	}
}
