/*
 * Fills the eleven placeholders of a member-row statement in a fixed order: user id, member type,
 * four audio and video booleans, role, two times and two stream ids. Member type and role become
 * strings through the column adapters held by the member queries. Any change to the SQL's column
 * order must be mirrored in these indices.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

class BindMemberRowStatement(
    private val userId: String,
    private val queries: MeetingsMemberQueries,
    private val memberType: MemberType,
    private val audioEnabled: Boolean,
    private val audioRestricted: Boolean,
    private val videoRestricted: Boolean,
    private val videoEnabled: Boolean,
    private val role: MemberRole,
    private val startedAt: Long?,
    private val updatedAt: Long?,
    private val stageStreamId: String?,
    private val gridStreamId: String?
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, userId)
        // Encoding through this shared adapter keeps the stored text readable by MemberTypeMapper,
        // which decodes with the same adapter object.
        statement.bindString(1, queries.meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
        statement.bindBoolean(2, audioEnabled)
        statement.bindBoolean(3, audioRestricted)
        statement.bindBoolean(4, videoRestricted)
        statement.bindBoolean(5, videoEnabled)
        statement.bindString(6, queries.meetingsMemberEntityAdapter.roleAdapter.encode(role))
        // Both times are nullable and bind SQL NULL when absent, as do the two stream ids below.
        statement.bindLong(7, startedAt)
        statement.bindLong(8, updatedAt)
        statement.bindString(9, stageStreamId)
        statement.bindString(10, gridStreamId)
    }
}
