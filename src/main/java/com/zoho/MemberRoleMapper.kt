/*
 * Turns a cursor row into a MemberRole by decoding column 0 through the member entity's role
 * adapter.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole

internal class MemberRoleMapper(
    private val hmsmConferenceDatabase: MeetingsMemberQueries
) : (SqlCursor) -> MemberRole
{
    // The !! throws NullPointerException when column 0 is SQL NULL.
    override fun invoke(cursor: SqlCursor) =
        hmsmConferenceDatabase.meetingsMemberEntityAdapter.roleAdapter.decode(cursor.getString(0)!!)
}
