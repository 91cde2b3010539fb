/*
 * Approves a participant's speaker request through meetingsApiHandler.approvePeerSpeakerRequest
 * and returns an HttpResult<Unit>. The response flows through let blocks, and the body text is
 * read once. It is decoded with explicit serializers: Unit.serializer() on a successful status and
 * ErrorResponse.serializer() otherwise. Every branch returns from the function directly. Outer
 * failures are logged through ExceptionLogging, and their result comes from HttpResultFactory.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.util.toMap
import kotlinx.serialization.builtins.serializer
import kotlin.coroutines.cancellation.CancellationException

/**
 * Approves a participant's speaker request; failures other than cancellation are caught and
 * returned as an HttpResult rather than thrown.
 */
internal suspend fun approvePeerSpeakerRequest(apiPath:String, apiClient:MeetingsService, conferenceId:String, participantId:String): 


   
			HttpResult<Unit> 
			 {
    try {
        // The let hands the response to the inner try; if the handler call throws, control goes to
        // the outer catch.
        return apiClient.meetingsApiHandler.approvePeerSpeakerRequest(conferenceId,participantId).let { response ->
            try {
                       // The body is read inside the inner try, so a read failure is logged
                       // together with the response timings.
                       response.bodyAsText().let { body -> 
                       
                           
            if (ResponseMapper.isSuccessStatus(response.status)) {
               // An empty body carries no payload
               val  responseData = if (body.isNotEmpty()) ResponseMapper.json.decodeFromString(Unit.serializer(), body) else null
               // Event calls are too frequent to be logged
               RTCPMeetingsClient.logger?.takeIf { !response.call.request.url.pathSegments.contains("wmsevent") }?.logD(HttpResult::class.simpleName,"method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tresponseData=${responseData}")

            
            
               // return exits the whole function from inside the let lambdas, which is allowed
               // because let is inline.
               return HttpResult(responseData, null, response.status.value, response.headers.toMap())
               } else {
                  // An empty error body leaves errorData null; a body that does not match
                  // ErrorResponse throws into the inner catch.
                  val  errorData = if (body.isNotEmpty()) ResponseMapper.json.decodeFromString(ErrorResponse.serializer(), body) else null
                  RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName,"method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\terrorData=${errorData}")
              
              
                   // A rejected 403 with an empty body returns ApiError(403, ErrorResponse(null,
                   // null, null), null) with status 403.
                   return HttpResult(null, ApiError(response.status.value, ErrorResponse(errorData?.error, errorData?.message, errorData?.code), null), response.status.value, null)
                }
             
               
             
            }
               

               
            }
            
           
            catch (e: Throwable) {
            // Cancellation is rethrown before the failure is logged.
            if (e is CancellationException) throw e
            RTCPMeetingsClient.logger?.logE(HttpResult::class.simpleName,"method=${response.request.method}, api=${response.call}, requestTime=${response.requestTime.timestamp}, responseTime=${response.responseTime.timestamp},\n\tthrowable=${e.stackTraceToString()}")
  

                // Here the re-read body fills the second ErrorResponse argument, the first is
                // null, and the status is its code.
                return HttpResult.errorResult(ApiError(response.status.value, ErrorResponse(null, response.bodyAsText(), response.status.value), e))
            }
        }
    
    
    
    } catch (e: Throwable) {
        // Same cancellation rule as above; any other throwable means the handler call itself
        // failed.
        if (e is CancellationException) throw e
        RTCPMeetingsClient.logger?.let { ExceptionLogging.logException(e, StringBuilder("api=").append(apiPath).append(", throwable="), it, HttpResult::class.simpleName) }
        // No response exists, so only the throwable reaches the factory.
        return HttpResultFactory.create(null, null, e, HttpResult.Companion)
    }
}
