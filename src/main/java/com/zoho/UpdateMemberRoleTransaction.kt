/*
 * Runs InsertMemberRoleTransaction with this role, conference id and user id inside a
 * participantQueries transaction. Setting noEnclosing to false lets it join a transaction that is
 * already open.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole

class UpdateMemberRoleTransaction(
    val repository: ConferenceStore,
    val role: MemberRole,
    val conferenceId: String,
    val userId: String
) {
    suspend operator fun invoke() =
      repository.participantQueries.transaction(
          noEnclosing = false,
          body = InsertMemberRoleTransaction(
              repository,
              role,
              conferenceId,
              userId
          )
      )
}
