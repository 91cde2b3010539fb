/*
 * Binds every column of one member row into a prepared statement at indices 0 through 21. Enum
 * fields are turned into strings through the encoders held by the adapters of the query object.
 * Nullable values bind as SQL NULL when absent. Two of the bound values do not come from the
 * constructor and stay fixed.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

class BindMemberEntityStatement(
    private val confId: String,
    private val rtcpUserId: String,
    private val name: String?,
    private val adapters: MeetingsMemberQueries,   // holds adapters
    private val viewType: ViewType,
    private val memberType: MemberType,
    private val role: MemberRole,
    private val audioEnabled: Boolean,
    private val enableAudioRestricted: Boolean,
    private val enableVideoRestricted: Boolean,
    private val videoEnabled: Boolean,
    private val speaking: Boolean,
    private val createdAt: Long,
    private val updatedAt: Long,
    private val sequence: Long,
    private val stageStreamId: String?,
    private val gridStreamId: String?,
    private val stageIndex: Long?,
    private val raisedHandTime: Long?,
    private val spotlightTime: Long?,
    private val gridIndex: Long?
) : Function1<SqlPreparedStatement, Unit> {
    /**
     * Always null, so index 0 is bound as SQL NULL on every call.
     */
    private val pkId: Long? = null
    /**
     * Always false, so index 12 always receives false whatever the constructor was given.
     */
    private val muted: Boolean = false

    override fun invoke(statement: SqlPreparedStatement) {
        // Bind fields using same order as the SQL query:
        statement.bindLong(0, pkId)
        statement.bindString(1, confId)
        statement.bindString(2, rtcpUserId)
        statement.bindString(3, name)
        // Here we use the enum encoding from adapters
        statement.bindString(4, adapters.meetingsMemberEntityAdapter.viewTypeAdapter.encode(viewType))
        statement.bindString(5, adapters.meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
        statement.bindString(6, adapters.meetingsMemberEntityAdapter.roleAdapter.encode(role))
        statement.bindBoolean(7, audioEnabled)
        statement.bindBoolean(8, enableAudioRestricted)
        statement.bindBoolean(9, enableVideoRestricted)
        statement.bindBoolean(10, videoEnabled)
        statement.bindBoolean(11, speaking)
        statement.bindBoolean(12, muted)
        statement.bindLong(13, createdAt)
        statement.bindLong(14, updatedAt)
        statement.bindLong(15, sequence)
        // The stream ids, the indices and the times in indices 16 to 21 are nullable, and a null
        // binds SQL NULL in its slot.
        statement.bindString(16, stageStreamId)
        statement.bindString(17, gridStreamId)
        statement.bindLong(18, stageIndex)
        statement.bindLong(19, raisedHandTime)
        statement.bindLong(20, spotlightTime)
        statement.bindLong(21, gridIndex)

    }
}
