/*
 * Promotes a host-change message's assigned host to primary admin by running a member-role update
 * transaction on the IO dispatcher.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConferenceController.makePrimaryAdmin(
    hostChangeMessage: HostChangeMessage
) {
    // Throws before any write if either id is missing.
    val conferenceId = hostChangeMessage.conferenceId!!
    val assignedHostId = hostChangeMessage.assignedHostId!!
    withContext(Dispatchers.IO) {
        UpdateMemberRoleTransaction(
            repository,
            MemberRole.PRIMARY_ADMIN,
            conferenceId,
            assignedHostId,
        )()
    }
}
