/*
 * Binds a member row's four parameters: memberType encoded to text through the member queries'
 * memberTypeAdapter at 0, then conferenceId, userId and role unchanged at indices 1 to 3.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

class MemberRowBinder(
    private val store: MeetingsMemberQueries,
    private val memberType: MemberType,
    private val conferenceId: String,
    private val userId: String,
    private val role: String
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, store.meetingsMemberEntityAdapter.memberTypeAdapter.encode(memberType))
            bindString(1, conferenceId)
            bindString(2, userId)
            bindString(3, role)
        }
    }
}
