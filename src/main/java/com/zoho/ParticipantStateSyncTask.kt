package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ParticipantStateSyncTask(
    private val mediaState: MemberVideoResponse,
    private val event: ParticipantStateEvent,
    private val controller: ConferenceController
) {
    suspend fun run() {
        // The member update runs only when the audio is muted or actionUserId equals
        // connectionHostId, and it stores the inverse of muted.
        if (mediaState.muted || event.connectionHostId == event.actionUserId) {
            withContext(Dispatchers.IO) {
                UpdateMemberTransaction(
                    controller.repository,
                    !mediaState.muted,
                    event.conferenceId!!,
                    event.connectionHostId!!
                )()
            }
        }
        // The flag update always runs, after any member update; the !! operators throw if
        // conferenceId or connectionHostId is null.
        withContext(Dispatchers.IO) {
            UpdateFlagTransaction(
                controller.repository,
                event.unMuteRestricted,
                event.conferenceId!!,
                event.connectionHostId!!
            ).run()
        }
    }
}
