/*
 * Makes the account's user primary admin of the session's conference by running the role-update
 * transaction on the IO dispatcher and suspending until it completes.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AssignPrimaryAdminTask(
    private val client: ConferenceController,
    private val session: HandleUserOutResponse,
    private val account: ParticipantAcl,
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            // Throws if either id is null.
            UpdateMemberRoleTransaction(client.repository, MemberRole.PRIMARY_ADMIN, session.conferenceId!!, account.userId!!)()
        }
    }
}
