/*
 * Posts a MemberNotifierData on the owner's mutableSessionError and posts null over it two seconds
 * later. When the id or the name is null, nothing is posted and there is no delay.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberNotifierData
import kotlinx.coroutines.delay

internal class MemberNotifierLambda(
    private val memberId: String?,
    private val memberName: String?,
    private val owner: MeetingSessionState
) {
    // Shows the member notice for two seconds, then clears it
    suspend fun notifyMember() {
        if (memberId == null || memberName == null) return

        owner.mutableSessionError.tryEmit(
            MemberNotifierData(memberId, memberName)
        )
        delay(timeMillis = 2000)
        owner.mutableSessionError.tryEmit(value = null)
    }
}
