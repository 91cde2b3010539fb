/*
 * Runs as the body of one transaction and writes each given member into the participant table of
 * one conference. For each member a lookup decides between insert and update: absent members are
 * inserted with the current time from the store's clock, and present ones have role, type,
 * restriction and times updated. The timestamps map is keyed by user id and gives two optional
 * times per member; a missing key yields null for both. Members are handled in list order, and any
 * query here reads the writes made earlier in the loop.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

/**
 * Wraps a set of DB writes (inserts and updates) into a single transaction for the given members.
 */
class MemberSyncTransaction(
    private val members: List<RTCPMeetingsMember>,
    private val database: ConferenceStore,
    private val confId: String,
    private val timestamps: Map<String, Pair<Long?, Long?>>,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        for (member in members.iterator()) {

            var m = member
            // A false result sends the member to the insert branch, and a true result sends it to
            // the update branch.
            val existsInParticipant =
                IsMemberUserViewTypeAvailableQuery(database.participantQueries, confId, member.rtcpUserId, BooleanCursorMapper3)
                    .executeAsOne()

            if (!existsInParticipant) {
                // The store's time provider is read once for each inserted member, so members in
                // one batch can get different times.
                database
                    .participantQueries
                    .insertMemberIgnore(
                        confId,
                        member.rtcpUserId,
                        member.name,
                        member.viewType,
                        member.memberType,
                        member.role,
                        member.audioEnabled,
                        member.enableAudioRestricted,
                        member.enableVideoRestricted,
                        member.videoEnabled,
                        member.speaking,
                        database.timeMillisProvider.invoke(),
                        member.stageStreamId,
                        member.gridStreamId,
                        timestamps[member.rtcpUserId]?.first,
                        timestamps[member.rtcpUserId]?.second,
                    )
            } else {
                // Admin roles are kept as reported. The check short-circuits, so
                // ParticipantExistsQuery runs only for non-admin roles, and a true result rewrites
                // the role to PARTICIPANT.
                if (member.role != MemberRole.PRIMARY_ADMIN &&
                    member.role != MemberRole.SECONDARY_ADMIN &&
                    ParticipantExistsQuery(database.participantQueries, confId, member.rtcpUserId, ParticipantExistsMapper)
                        .executeAsOne()
                ) {
                    // copy leaves the input member unchanged, and only m, which the updates below
                    // use, carries the new role.
                    m = member.copy(role = MemberRole.PARTICIPANT)
                }
                // A null or empty name, or the literal "unknown", is not passed to the database,
                // so such a placeholder cannot overwrite a stored name.
                if (m.name == null || m.name == "unknown" || m.name!!.isEmpty()) {
                    database
                        .participantQueries
                        .updateRoleAndJoinTimes(
                            m.memberType,
                            m.role,
                            m.enableVideoRestricted,
                            timestamps[m.rtcpUserId]?.first,
                            timestamps[m.rtcpUserId]?.second,
                            confId,
                            m.rtcpUserId,
                        )
                } else {
                    // The non-null assertion holds because the branch above already took every
                    // null name.
                    database
                        .participantQueries
                        .updateNameAndRole(
                            m.memberType,
                            m.name!!,
                            m.role,
                            m.enableVideoRestricted,
                            timestamps[m.rtcpUserId]?.first,
                            timestamps[m.rtcpUserId]?.second,
                            confId,
                            m.rtcpUserId,
                        )
                }
            }
        }
    }
}
