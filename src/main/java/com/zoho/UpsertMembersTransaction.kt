/*
 * Writes a list of members for one conference inside a single SQL transaction. For each member,
 * IsMemberUserViewTypeAvailableQuery picks the branch. When it returns false, a full row is
 * inserted and stamped with the store's clock. When it returns true, the member type is updated,
 * the name only when it is usable, and a set ringing flag is cleared.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal class UpsertMembersTransaction(
    val members: List<RTCPMeetingsMember>,
    val database: ConferenceStore,
    val confId: String,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(it: TransactionWithoutReturn) {
        // Members are handled one at a time in list order, each with its own queries before its
        // writes.
        members.forEach { member ->
            when (com.zoho.IsMemberUserViewTypeAvailableQuery(database.participantQueries, confId, member.rtcpUserId, BooleanCursorMapper3).executeAsOne()) {
                // The new row takes every field from the member except addedTime, which is read
                // from database.timeMillisProvider at insert time, and firstJoinedTime and
                // joinedTime, which start as null.
                false -> database.participantQueries.insertMemberIgnore(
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
                    stageStreamId = member.stageStreamId,
                    gridStreamId = member.gridStreamId,
                    firstJoinedTime = null,
                    joinedTime = null,
                )

                true -> {
                    // Existing member: only overwrite the stored name with a real one
                    val name = member.name

                    // For example, a null, "" or "unknown" name keeps the stored name and only the
                    // member type changes, while "Ann" replaces it.
                    when (name != null && name != "unknown" && name.isNotEmpty()) {
                        true ->
                            database.participantQueries.setMemberTypeAndName(
                                memberType = member.memberType,
                                name = name,
                                confId = confId,
                                userId = member.rtcpUserId,
                            )

                        false -> {
                            database.participantQueries.setMemberType(
                                memberType = member.memberType,
                                confId = confId,
                                userId = member.rtcpUserId,
                            )
                        }
                    }

                    // The ringing flag is read first, so setRinging runs only when the query
                    // returns true.
                    if (com.zoho.MeetingMemberRingingQuery(database.participantQueries, confId, member.rtcpUserId, BooleanCursorMapper3).executeAsOne()) {
                        database.participantQueries.setRinging(confId, member.rtcpUserId, false)
                    }
                }
            }
        }
    }
}
