/*
 * Emits a member notice to the controller's mutableMediaError flow, waits two seconds, then emits
 * null to clear it; nothing happens when either the id or the name is null.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberNotifierData
import kotlinx.coroutines.delay

internal class NotifyMemberDelayedLambda(
    private val actorId: String?,
    private val displayName: String?,
    private val viewModel: ConferenceController,
) {
    suspend operator fun invoke() {
        if (actorId != null && displayName != null) {
            viewModel.state.mutableMediaError.tryEmit(MemberNotifierData(actorId, displayName))
            delay(2000)
            viewModel.state.mutableMediaError.tryEmit(null)
        }
    }
}
