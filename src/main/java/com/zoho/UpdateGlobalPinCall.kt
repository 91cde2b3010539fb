package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateGlobalPinCall(
    private val controller: ConferenceController,
    private val pins: List<String>,
) {

    suspend fun call(): ClientResult<*> {
        val api = controller.api
        // requestId must already be set; if it is null, the !! throws NullPointerException.
        val requestId = controller.state.requestId!!
        // The network call runs on Dispatchers.IO; the result is mapped on the caller's context.
        val response = withContext(Dispatchers.IO) {
            GlobalPinUpdateRequest("updateGlobalPin", api, requestId, pins).call()
        }
        return ResponseMapper.toResult(response)
    }
}
