package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReconnectionCoroutine(
    private val controller: ConferenceController,
    private val subCategory: SubCategory
) {
    suspend operator fun invoke() {
        // Does nothing unless the call is joined and no leave reason has been recorded.
        if (!controller.state.isJoined.value || controller.state.leaveReason.value != null) {
            return
        }
        val api = controller.api
        val conferenceId = controller.state.confId!!
        val mediaType = MediaType.VIDEO
        // Prefers the WMS configuration's session id, then the session's wmsDetails. Throws when
        // neither has one.
        val sessionId = controller.wmsConfiguration?.getSessionId() ?: controller.session?.wmsDetails?.sId!!
        // Reconnection is always requested for video.
        val latestCallStatusTimeStamp = CallStateUpdater.getLatestTimestamp(subCategory)
        val response = withContext(Dispatchers.IO) {
            SendReconnectionCall("sendReconnection", api, conferenceId, mediaType, sessionId, latestCallStatusTimeStamp)()
        }
        if (response.isSuccess()) {
            val connectionMode = ConnectionMode.VIDEO
            controller.mediaManager.apply {
            }
        }
    }
}
