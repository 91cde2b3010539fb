/*
 * Resets the previous host's stored role after a host change. A previous host listed among the
 * co-hosts becomes SECONDARY_ADMIN and anyone else becomes PARTICIPANT, and the update runs on the
 * IO dispatcher.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MemberRoleUpdater(
    private val meetingController: ConferenceController,
    private val memberInfo: HostChangeMessage
) {
    suspend fun run() {
        val repository = meetingController.repository
        // Both ids are required; a message missing either throws NullPointerException before
        // anything is written.
        val conferenceId = memberInfo.conferenceId!!
        val userId = memberInfo.previousHostId!!
        val role = if (memberInfo.coHostsDetails?.userIds?.contains(memberInfo.previousHostId) == true) {
            MemberRole.SECONDARY_ADMIN
        } else {
            MemberRole.PARTICIPANT
        }
        withContext(Dispatchers.IO) {
            UpdateMemberRoleTransaction(repository, role, conferenceId, userId)()
        }
    }
}
