package com.zoho

import app.cash.sqldelight.db.SqlCursor

/** Reads the count a member-count query returns. */
internal object MeetingMembersCountMapper : (SqlCursor) -> Long {
    override fun invoke(cursor: SqlCursor): Long = cursor.getLong(0)!!
}
