package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberNotifierData
import kotlinx.coroutines.delay

class NotifyMemberDelayedLambda(
    private val actorId: String?,
    private val displayName: String?,
    private val viewModel: ConferenceController,
) {
    suspend operator fun invoke() {
        // Nothing is emitted unless both id and name are known.
        if (actorId != null && displayName != null) {
            viewModel.mutableMediaError.tryEmit(MemberNotifierData(actorId, displayName))
            // The notice stays 2000 ms, then null clears it.
            delay(2000)
            viewModel.mutableMediaError.tryEmit(null)
        }
    }
}
