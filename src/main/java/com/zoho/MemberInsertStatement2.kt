/*
 * Binds the ten parameters of a prepared member statement in a fixed order: member type, four
 * booleans, role, two nullable times and two stream ids.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

internal class MemberInsertStatement2(
    val queries: MeetingsMemberQueries,
    val memberType: MemberType,
    val isVideoRestricted: Boolean,
    val isAudioRestricted: Boolean,
    val isRinging: Boolean,
    val isSpeaking: Boolean,
    val memberRole: MemberRole,
    val joinTime: Long?,
    val roleTime: Long?,
    val videoStreamId: String,
    val audioStreamId: String
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // Member type and role are stored as text produced by the entity adapters of queries, so
        // reads must decode them with the same adapters.
        statement.bindString(
            0,
            this.queries.meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType)
        )
        statement.bindBoolean(1, this.isVideoRestricted)
        statement.bindBoolean(2, this.isAudioRestricted)
        statement.bindBoolean(3, this.isRinging)
        statement.bindBoolean(4, this.isSpeaking)
        statement.bindString(
            5,
            this.queries.meetingsMemberEntityAdapter.roleAdapter.encode(memberRole)
        )
        // joinTime and roleTime may be null, and bindLong binds a null for them.
        statement.bindLong(6, this.joinTime)
        statement.bindLong(7, this.roleTime)
        // Indexes 0 to 9 must match the placeholder order of the statement this binder is given.
        statement.bindString(8, this.videoStreamId)
        statement.bindString(9, this.audioStreamId)
    }
}
