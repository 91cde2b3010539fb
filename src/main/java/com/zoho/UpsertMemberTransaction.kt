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
    /**
     * Updates the row when the member already has one for this conference, and otherwise inserts a
     * full row.
     */
    override fun invoke(doEffect: TransactionWithoutReturn) {
        if (database.meetingsMemberQueries.isMemberUserViewTypeAvailable(
                confId = confId,
                userId = member.rtcpUserId,
            ).executeAsOne()
        ) {
            // A placeholder name (null, "unknown" or "") must not overwrite a stored one, so only
            // the flags are updated. The null check runs first so that isEmpty() is never called
            // on null.
            if (member.name == null || member.name == "unknown" || member.name.isEmpty()) {
                // Existing rows keep their view type, speaking state, positions and stream ids.
                // Only the insert branch writes those.
                database.meetingsMemberQueries.updateMemberFlags(
                    memberType = member.memberType,
                    audioEnabled = member.audioEnabled,
                    enableAudioRestricted = member.enableAudioRestricted,
                    enableVideoRestricted = member.enableVideoRestricted,
                    videoEnabled = member.videoEnabled,
                    role = member.role,
                    joinTime = joinTime,
                    leaveTime = leaveTime,
                    confId = confId,
                    rtcpUserId = member.rtcpUserId,
                )
            } else {
                database.meetingsMemberQueries.updateMemberDetails(
                    name = member.name,
                    memberType = member.memberType,
                    audioEnabled = member.audioEnabled,
                    enableAudioRestricted = member.enableAudioRestricted,
                    enableVideoRestricted = member.enableVideoRestricted,
                    videoEnabled = member.videoEnabled,
                    role = member.role,
                    joinTime = joinTime,
                    leaveTime = leaveTime,
                    confId = confId,
                    rtcpUserId = member.rtcpUserId,
                )
            }
            // A member whose details just arrived is no longer ringing, so the flag is cleared. It
            // is written only when it is currently set.
            if (database.meetingsMemberQueries.isMeetingMemberRinging(confId, member.rtcpUserId).executeAsOne()) {
                database.meetingsMemberQueries.setRinging(confId, member.rtcpUserId, false)
            }
        } else {
            // New rows start with updatedAt set to now, and with statsUpdateTime and updateType
            // null.
            database.meetingsMemberQueries.insertOrReplaceMember(
                confId = confId,
                rtcpUserId = member.rtcpUserId,
                name = member.name,
                viewType = member.viewType,
                memberType = member.memberType,
                role = member.role,
                audioEnabled = member.audioEnabled,
                enableAudioRestricted = member.enableAudioRestricted,
                enableVideoRestricted = member.enableVideoRestricted,
                videoEnabled = member.videoEnabled,
                speaking = member.speaking,
                updatedAt = database.timeMillisProvider().toLong(),
                gridPosition = gridPosition.toLong(),
                stagePosition = stagePosition.toLong(),
                stageStreamId = member.stageStreamId,
                gridStreamId = member.gridStreamId,
                statsUpdateTime = null,
                joinTime = joinTime,
                leaveTime = leaveTime,
                updateType = null,
            )
        }
    }

}
