/*
 * Sends the given pin list as an updateGlobalPin request for the controller's current conference
 * on the IO dispatcher. It then turns the raw response into a client result through
 * ResponseMapper.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateGlobalPinCall(
    private val controller: ConferenceController,
    private val pins: List<String>,
) {

    suspend fun call(): RTCPMeetingsClientResult<Unit> {
        val api = controller.api
        // confId must already be set; if it is null, the !! throws NullPointerException.
        val requestId = controller.state.confId!!
        val response = withContext(Dispatchers.IO) {
            // The request object receives the withContext coroutine scope as its invoke argument.
            UpdateGlobalPinRequest("updateGlobalPin", api, requestId, pins).invoke(this)
        }
        return ResponseMapper.toClientResult(response)
    }
}
