package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MexAcknowledgementCoroutine(
    private val controller: ConferenceController,
    private val mediaState: MediaData
) {
    suspend operator fun invoke() {
        val api = controller.api
        // Throws NullPointerException when no conference id is set.
        val conferenceId = controller.state.confId!!
        val layout = controller.state.meetingLayout.value
        // A missing stream-to-user map is sent as an empty map instead of null.
        val screenShareIds = mediaState.streamIdUserId ?: HashMap()
        withContext(Dispatchers.IO) {
            MexAcknowledgementCall("mexAcknowledgement", api, conferenceId, layout, screenShareIds)()
        }
    }
}
