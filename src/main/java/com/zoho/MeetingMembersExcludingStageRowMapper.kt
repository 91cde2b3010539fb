/*
 * Turns one cursor row of 24 positional columns into an object via rowFactory. Columns 4 to 6 are
 * decoded through the database's entity adapters.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

class MeetingMembersExcludingStageRowMapper(val rowFactory: RTCPMemberFactory, val database: MeetingsMemberQueries) : (SqlCursor) -> Any {
    override fun invoke(cursor: SqlCursor): Any {
        // The booleans at 7, 9 and 11 are passed both as read and, together with the next column
        // index, into BooleanColumnAdapter.readBoolean.
        val audioEnabled = cursor.getBoolean(7)
        val enableVideoRestricted = cursor.getBoolean(9)
        val speaking = cursor.getBoolean(11)
        // Columns 0–2 and 13–15 are asserted non-null, so a NULL there throws
        // NullPointerException. Every index must match the SELECT order of the query the cursor
        // came from.
        return rowFactory.invoke(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getString(3), ColumnAdapterHelper.decodeColumn(cursor, 4, database.meetingsMemberEntityAdapter.viewTypeAdapter), ColumnAdapterHelper.decodeColumn(cursor, 5, database.meetingsMemberEntityAdapter.memberTypeAdapter), ColumnAdapterHelper.decodeColumn(cursor, 6, database.meetingsMemberEntityAdapter.roleAdapter), audioEnabled, BooleanAdapters.BooleanColumnAdapter.readBoolean(audioEnabled, cursor, 8), enableVideoRestricted, BooleanAdapters.BooleanColumnAdapter.readBoolean(enableVideoRestricted, cursor, 10), speaking, BooleanAdapters.BooleanColumnAdapter.readBoolean(speaking, cursor, 12), cursor.getLong(13)!!, cursor.getLong(14)!!, cursor.getLong(15)!!, cursor.getString(16), cursor.getString(17),  cursor.getLong(18), cursor.getLong(index = 19), cursor.getLong(index = 20), cursor.getLong(index = 21), cursor.getString(index = 22), cursor.getString(index = 23),)
    }
}
