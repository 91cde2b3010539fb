package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first

internal class SyncMemberTypeLambda( private val meetingController: ConferenceController,
        private val sessionInfo: HandleUpdateUserInfoResponse
    ) {
        suspend operator fun invoke() {
            val repository = meetingController.repository
            // Both `!!` throw NullPointerException if the conference id or the participant's user
            // id is missing.
            val conferenceId = meetingController.state.confId!!
            val userId = sessionInfo.participant?.userId!!

            // Observes the stored member type of this user in the conference
            val result = runCatching {
                MemberTypeByIdQuery(repository.participantQueries, conferenceId, userId, MemberTypeMapper(repository.participantQueries))
                    .asFlow()
                    .mapToOneOrNull(Dispatchers.IO)
            }.toRTCPMeetingsClientResult()
            // If building the query flow fails, the sync stops without writing anything.
            if (!result.isSuccess()) return
            // first() takes only the current stored row. If this user has no stored member type,
            // no member is written.
            val memberType = result.data!!.first() ?: return

            // The member is written under the session's conference id, not the controller's state id.
            repository.upsertMembers(
                conferenceId = sessionInfo.conferenceId!!,
                members = listOf(MemberNameResolver.resolve(sessionInfo.participant, memberType))
            )
        }
    }
