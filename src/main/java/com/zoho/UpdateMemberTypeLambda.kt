/*
 * Builds a MemberUpdateTransaction from the controller's repository, the converted member type and
 * the event's ids, then runs it on the IO dispatcher.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateMemberTypeLambda(
    private val controller: ConferenceController,
    private val memberInfo: MemberEvent
) {
    suspend operator fun invoke() {
        val repository = controller.repository
        // These !! reads throw NullPointerException before any IO work starts if conferenceId,
        // userId or memberType is null.
        val conferenceId = memberInfo.conferenceId!!
        val userId = memberInfo.userId!!
        val memberType = MemberType.actualValueOf(memberInfo.memberType!!)
        withContext(Dispatchers.IO) {
            MemberUpdateTransaction(
                repository,
                memberType,
                conferenceId,
                userId
            ).run()
        }
    }
}
