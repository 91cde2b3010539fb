/*
 * Binds a member's type, role, enabled flag, join and leave times, then the conference and user
 * ids, to a prepared statement in that fixed order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

class BindMemberFieldsStatement(
    private val queries: MeetingsMemberQueries,
    private val memberType: MemberType,
    private val role: MemberRole,
    private val enabled: Boolean,
    private val joinTime: Long?,
    private val leaveTime: Long?,
    private val confId: String,
    private val rtcpUserId: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(parameters: SqlPreparedStatement) {
        var index = 0
        // Enum values pass through the entity's column adapters, the same adapters MemberRowMapper
        // decodes these columns with.
        parameters.bindString(index++, queries.meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
        parameters.bindString(index++, queries.meetingsMemberEntityAdapter.roleAdapter.encode(role))
        parameters.bindBoolean(index++, enabled)
        // Both times are nullable, and a null is bound as SQL NULL.
        parameters.bindLong(index++, joinTime)
        parameters.bindLong(index++, leaveTime)
        parameters.bindString(index++, confId)
        parameters.bindString(index, rtcpUserId)
    }
}
