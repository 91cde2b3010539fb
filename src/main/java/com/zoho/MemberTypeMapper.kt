/*
 * Turns column 0 of a result row into a MemberType, decoding it with the member queries'
 * memberType adapter, the same one used when binding member rows.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

class MemberTypeMapper(
    private val queries: MeetingsMemberQueries
) : (SqlCursor) -> MemberType {

    override fun invoke(cursor: SqlCursor): MemberType =
        ColumnAdapterHelper.decodeColumn(cursor, 0, queries.meetingsMemberEntityAdapter.memberTypeAdapter)

}
