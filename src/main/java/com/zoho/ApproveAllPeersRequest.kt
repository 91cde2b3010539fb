/*
 * Approves a list of peers in one conference through meetingsApiHandler.approveAllPeers and packs
 * the result into an HttpResult<Unit>. The body text is read once and decoded according to
 * ResponseMapper.isSuccessStatus. Each outcome is logged when RTCPMeetingsClient.logger is set.
 * Response headers are kept only on success.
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
 * Sends the approve-all request for the given peers and turns failures other than cancellation
 * from the call or from reading the response into an error HttpResult.
 */
internal suspend fun approveAllPeersRequest(
    apiName: String,
    api: MeetingsService,
    confId: String,
    peerIds: List<String>
): HttpResult<Unit> = try {
    // peerIds is passed to the handler as given; an empty list is not checked here.
    val response = api.meetingsApiHandler.approveAllPeers(confId, peerIds)
    try {
        val body = response.bodyAsText()
        if (ResponseMapper.isSuccessStatus(response.status)) {
            // A non-empty body that does not decode as Unit throws into the inner catch.
            val data = if (body.isNotEmpty()) ResponseMapper.json.decodeFromString<Unit>(body) else null
            // Successful wmsevent calls are not logged
            RTCPMeetingsClient.logger?.takeIf { !response.call.request.url.pathSegments.contains("wmsevent") }
                ?.logD(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=$data")
            HttpResult(data, null, response.status.value, response.headers.toMap())
        } else {
            // An empty error body leaves err null, which gives ErrorResponse(null, null, null)
            // while the status is still set.
            val err = if (body.isNotEmpty()) ResponseMapper.json.decodeFromString<ErrorResponse>(body) else null
            RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=$err")
            HttpResult(null, ApiError(response.status.value, ErrorResponse(err?.error, err?.message, err?.code), null), response.status.value, null)
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown before any logging.
        if (e is CancellationException) throw e
        RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${e.stackTraceToString()}")
        // The body is read a second time so that the raw text is reported along with the thrown
        // error.
        HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(response.bodyAsText(), null, response.status.value), e))
    }
} catch (t: Throwable) {
    if (t is CancellationException) throw t
    // apiName appears only here, because no response exists to describe the call.
    RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName, "api=$apiName, throwable=${t.stackTraceToString()}")
    HttpResult.errorResult(ApiError(null, null, t))
}
