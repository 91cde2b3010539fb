/*
 * Fills the eight parameters of a member insert statement. The member type and role become strings
 * through the entity adapters held by the given queries object. The id, flag, two times and two
 * texts are bound directly, in declaration order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

private class BindMemberInsert(
    private val adapters: MeetingsMemberQueries,
    private val memberType: MemberType,
    private val memberId: String,
    private val memberRole: MemberRole,
    private val flag: Boolean,
    private val timeA: Long?,
    private val timeB: Long?,
    private val textA: String,
    private val textB: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(cursor: SqlPreparedStatement) {
        cursor.bindString(0, adapters.meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
        cursor.bindString(1, memberId)
        cursor.bindString(2, adapters.meetingsMemberEntityAdapter.roleAdapter.encode(memberRole))
        cursor.bindBoolean(3, flag)
        // timeA and timeB may be null, and bindLong takes a nullable Long, so a null time is bound
        // as SQL NULL.
        cursor.bindLong(4, timeA)
        cursor.bindLong(5, timeB)
        cursor.bindString(6, textA)
        cursor.bindString(7, textB)
    }
}
