/*
 * Reads one 24-column result row from a SQLDelight cursor. Enum columns are decoded through the
 * member entity adapters, and every value goes, in column order, to a vararg mapper whose result
 * is returned.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

internal class MapCursorRow(private val mapper: FunctionN<Any?>, private val adapters: MeetingsMemberQueries) :
    (SqlCursor) -> Any? {
    override fun invoke(cursor: SqlCursor): Any? {
        // Columns 0–2 and 13–15 must be non-null; !! throws NullPointerException on a null there.
        // Columns 3 and 16–23 pass on as nullable.
        val id = cursor.getLong(0)!!
        val firstText = cursor.getString(1)!!
        val secondText = cursor.getString(2)!!
        val optionalText = cursor.getString(3)
        // Columns 4–6 are decoded by the view type, member type and role adapters in that order,
        // so swapping columns would feed text to the wrong adapter.
        val status = ColumnAdapterHelper.decodeColumn(cursor, 4, adapters.meetingsMemberEntityAdapter.viewTypeAdapter)
        val memberType = ColumnAdapterHelper.decodeColumn(cursor, 5, adapters.meetingsMemberEntityAdapter.memberTypeAdapter)
        val memberRole = ColumnAdapterHelper.decodeColumn(cursor, 6, adapters.meetingsMemberEntityAdapter.roleAdapter)
        val firstFlag = cursor.getBoolean(7)
        // Flag columns 8, 10 and 12 are each read through BooleanColumnAdapter with the flag just
        // read before it. That is why flags 7, 9 and 11 are read first.
        val secondFlag = BooleanAdapters.BooleanColumnAdapter.readBoolean(firstFlag, cursor, 8)
        val thirdFlag = cursor.getBoolean(9)
        val fourthFlag = BooleanAdapters.BooleanColumnAdapter.readBoolean(thirdFlag, cursor, 10)
        val fifthFlag = cursor.getBoolean(11)
        val sixthFlag = BooleanAdapters.BooleanColumnAdapter.readBoolean(fifthFlag, cursor, 12)
        // FunctionN receives its arguments by position, so this order must match the mapper's 24
        // parameters exactly.
        return mapper(
            id,
            firstText,
            secondText,
            optionalText,
            status,
            memberType,
            memberRole,
            firstFlag,
            secondFlag,
            thirdFlag,
            fourthFlag,
            fifthFlag,
            sixthFlag,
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
            cursor.getString(23)
        )
    }
}
