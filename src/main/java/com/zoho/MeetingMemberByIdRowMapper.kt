/*
 * Turns one cursor row of 24 columns into the mapper's result by reading each column by index and
 * passing them all, in order, to mapper. Columns 4 to 6 are decoded through the entity adapters of
 * queries into view type, member type and role. Each second boolean in the pairs at columns 7 to
 * 12 is read through BooleanColumnAdapter.readBoolean, which also receives the first boolean of
 * its pair.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal class MeetingMemberByIdRowMapper(
    val mapper: MemberCreator,
    val queries: MeetingsMemberQueries
) : Function1<SqlCursor, Any?> {
    override fun invoke(cursor: SqlCursor): Any? {
        // The !! makes a null in columns 0 to 2 throw a NullPointerException; column 3 may be null
        // and is passed on as is.
        val id = cursor.getLong(0)!!
        val firstText = cursor.getString(1)!!
        val secondText = cursor.getString(2)!!
        val optionalText = cursor.getString(3)
        val viewType = ColumnAdapterHelper.decodeColumn(cursor, 4, this.queries.meetingsMemberEntityAdapter.viewTypeAdapter)
        val memberType = ColumnAdapterHelper.decodeColumn(cursor, 5, this.queries.meetingsMemberEntityAdapter.memberTypeAdapter)
        val memberRole = ColumnAdapterHelper.decodeColumn(cursor, 6, this.queries.meetingsMemberEntityAdapter.roleAdapter)
        val firstFlag = cursor.getBoolean(7)
        val secondFlag = BooleanAdapters.BooleanColumnAdapter.readBoolean(firstFlag, cursor, 8)
        val thirdFlag = cursor.getBoolean(9)
        val fourthFlag = BooleanAdapters.BooleanColumnAdapter.readBoolean(thirdFlag, cursor, 10)
        val fifthFlag = cursor.getBoolean(11)
        val sixthFlag = BooleanAdapters.BooleanColumnAdapter.readBoolean(fifthFlag, cursor, 12)
        // Columns 13 to 15 are also required, and a null there throws.
        val firstTime = cursor.getLong(13)!!
        val secondTime = cursor.getLong(14)!!
        val thirdTime = cursor.getLong(15)!!
        // Argument order must match both the column order and the mapper's parameter order.
        // Columns 16 to 23 are passed exactly as read, nulls included.
        return this.mapper(
                id,
                firstText,
                secondText,
                optionalText,
                viewType,
                memberType,
                memberRole,
                firstFlag,
                secondFlag,
                thirdFlag,
                fourthFlag,
                fifthFlag,
                sixthFlag,
                firstTime,
                secondTime,
                thirdTime,
                cursor.getString(16),
                cursor.getString(17),
                cursor.getLong(18),
                cursor.getLong(19),
                cursor.getLong(20),
                cursor.getLong(21),
                cursor.getString(22),
                cursor.getString(23)
            )
    }
}
