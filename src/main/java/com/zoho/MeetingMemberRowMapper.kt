/*
 * Builds one result value from a member row by reading the cursor positionally and passing all 24
 * columns to creator in order. The three enum columns are decoded with the adapters on
 * database.meetingsMemberEntityAdapter. Three boolean columns are paired with the following column
 * through BooleanAdapters.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

class MeetingMemberRowMapper(
    private val creator: MeetingsMemberRowMapperFunction,
    private val database: MeetingsMemberQueries
) : (SqlCursor) -> Any {
    override fun invoke(cursor: SqlCursor): Any {
        // Columns 7, 9 and 11 are read first because each value is passed both as its own argument
        // and into readBoolean for the next column. The !! throws if any of these columns is null.
        val audioEnabled = cursor.getBoolean(7)!!
        val enableVideoRestricted = cursor.getBoolean(9)!!
        val speaking = cursor.getBoolean(11)!!
        // The positions match the select list in MeetingMembersExcludingStageQuery: 0 pkId to 21
        // pinnedSeq, then 22 and 23 for the spotlight and global-pin userIds, which are null when
        // no joined row exists.
        return creator(
            cursor.getLong(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            ColumnAdapterHelper.decodeColumn(cursor, 4, database.meetingsMemberEntityAdapter.viewTypeAdapter),
            ColumnAdapterHelper.decodeColumn(cursor, 5, database.meetingsMemberEntityAdapter.memberTypeAdapter),
            ColumnAdapterHelper.decodeColumn(cursor, 6, database.meetingsMemberEntityAdapter.roleAdapter),
            audioEnabled,
            BooleanAdapters.BooleanColumnAdapter.readBoolean(audioEnabled, cursor, 8),
            enableVideoRestricted,
            BooleanAdapters.BooleanColumnAdapter.readBoolean(enableVideoRestricted, cursor, 10),
            speaking,
            BooleanAdapters.BooleanColumnAdapter.readBoolean(speaking, cursor, 12),
            cursor.getLong(13)!!,
            cursor.getLong(14)!!,
            cursor.getLong(15)!!,
            cursor.getString(16),
            cursor.getString(17),
            cursor.getLong(18),
            cursor.getLong(19),
            cursor.getLong(20),
            cursor.getLong(21),
            cursor.getString(22),
            cursor.getString(23),
        )
    }
}
