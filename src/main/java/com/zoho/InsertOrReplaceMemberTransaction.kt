/*
 * Transaction body that writes one member through insertOrReplaceMember, taking most columns from
 * the member object. The arguments are positional, so their order must match the parameter list of
 * that query. Int arguments are widened to Long because the query takes Long columns.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

class InsertOrReplaceMemberTransaction(
    private val database: ConferenceStore,
    private val confId: String,
    private val member: RTCPMeetingsMember,
    private val startTime: Int,
    private val endTime: Int,
    private val stageIndex: Int?,
    private val raisedHandTime: Long?,
    private val spotlightTime: Long?,
    private val gridIndex: Int?,
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.participantQueries.insertOrReplaceMember(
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
            database.timeMillisProvider().toLong(),
            startTime.toLong(),
            endTime.toLong(),
            member.stageStreamId,
            member.gridStreamId,
            stageIndex?.toLong(),
            raisedHandTime,
            spotlightTime,
            gridIndex?.toLong()
        )
    }
}
