/*
 * Transaction body that writes one member of one conference, updating the row if it exists and
 * inserting it otherwise. An existence query picks the branch. On update, a missing or placeholder
 * name leaves the stored name in place, and a member marked as ringing is then set to not ringing.
 * On insert, all fields are written together with the current time and both positions.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

class UpsertMemberTransaction(
    private val database: ConferenceStore,
    private val confId: String,
    private val member: RTCPMeetingsMember,
    private val joinTime: Long?,
    private val leaveTime: Long?,
    private val gridPosition: Int,
    private val stagePosition: Int,
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(doEffect: TransactionWithoutReturn) {
        // executeAsOne expects exactly one row, so this query must yield a single boolean for
        // every conference and user pair.
        if (IsMemberUserViewTypeAvailableQuery(
                database.participantQueries,
                confId,
                member.rtcpUserId,
                BooleanCursorMapper3,
            ).executeAsOne()
        ) {
            // The null check comes first so isEmpty is only reached on a non-null name; "unknown"
            // or "" goes to updateMemberFlags, while a name such as "Guest 1" goes to
            // updateMemberDetails.
            if (member.name == null || member.name == "unknown" || member.name.isEmpty()) {
                // joinTime fills firstJoinedTime and leaveTime fills joinedTime, the same mapping
                // the insert branch uses.
                database.participantQueries.updateMemberFlags(
                    memberType = member.memberType,
                    audioEnabled = member.audioEnabled,
                    enableAudioRestricted = member.enableAudioRestricted,
                    enableVideoRestricted = member.enableVideoRestricted,
                    videoEnabled = member.videoEnabled,
                    role = member.role,
                    firstJoinedTime = joinTime,
                    joinedTime = leaveTime,
                    confId = confId,
                    userId = member.rtcpUserId,
                )
            } else {
                database.participantQueries.updateMemberDetails(
                    name = member.name,
                    memberType = member.memberType,
                    audioEnabled = member.audioEnabled,
                    enableAudioRestricted = member.enableAudioRestricted,
                    enableVideoRestricted = member.enableVideoRestricted,
                    videoEnabled = member.videoEnabled,
                    role = member.role,
                    firstJoinedTime = joinTime,
                    joinedTime = leaveTime,
                    confId = confId,
                    userId = member.rtcpUserId,
                )
            }
            // The flag is only cleared when it is set, so a member who is not ringing causes no
            // extra write.
            if (MeetingMemberRingingQuery(database.participantQueries, confId, member.rtcpUserId, BooleanCursorMapper3).executeAsOne()) {
                database.participantQueries.setRinging(confId, member.rtcpUserId, false)
            }
        } else {
            // addedTime is taken when this body runs, gridPosition is stored as audioWeight, and
            // gridPageNumber and pinnedSeq start as null.
            database.participantQueries.insertOrReplaceMember(
                confId = confId,
                userId = member.rtcpUserId,
                name = member.name,
                viewType = member.viewType,
                memberType = member.memberType,
                role = member.role,
                audioEnabled = member.audioEnabled,
                enableAudioRestricted = member.enableAudioRestricted,
                enableVideoRestricted = member.enableVideoRestricted,
                videoEnabled = member.videoEnabled,
                speaking = member.speaking,
                addedTime = database.timeMillisProvider(),
                audioWeight = gridPosition.toLong(),
                stagePosition = stagePosition.toLong(),
                stageStreamId = member.stageStreamId,
                gridStreamId = member.gridStreamId,
                gridPageNumber = null,
                firstJoinedTime = joinTime,
                joinedTime = leaveTime,
                pinnedSeq = null,
            )
        }
    }

}
