/*
 * Handles a screen-share-stopped message by deleting the sharer's screen-share view for that
 * conference through the session repository. The call runs on the IO dispatcher, and invoke
 * suspends until it finishes.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScreenShareAction(private val session: ConferenceController, private val params: ScreenShareStoppedMessage) {
    suspend fun invoke() {
        val repository = this.session.repository
        // Both ids must be non-null. If either is null, !! throws NullPointerException here,
        // before the switch to the IO dispatcher.
        val conferenceId = this.params.conferenceId!!
        val screenSharerId = params.screenSharerId!!
        withContext(Dispatchers.IO) {
            repository.deleteMemberView(conferenceId, screenSharerId, ViewType.SCREEN_SHARE)
        }
    }
}
