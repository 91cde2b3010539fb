/*
 * Turns one 22-column cursor row into a member object through the supplied factory. Columns 4 to 6
 * go through ColumnAdapterHelper with the view type, member type and role adapters taken from the
 * queries. Columns 7, 9 and 11 are each read once and handed to the factory twice: as they are,
 * and as the first argument to a BooleanColumnAdapter read of the column after them. Columns 0 to
 * 2 and 13 to 15 must be non-null, or the mapper throws.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal class StageMembersRowMapper(
    val rowFactory: MemberFactoryLambda,
    val memberQueries: MeetingsMemberQueries,
) : (SqlCursor) -> Any {
    override fun invoke(cursor: SqlCursor): Any {
        // Each of these columns is read once and passed on together with its follow-up column
        val column7 = cursor.getBoolean(7)
        val column9 = cursor.getBoolean(9)
        val column11 = cursor.getBoolean(11)
        // All arguments are positional, so their order must match the factory's parameter order
        // exactly; columns 3 and 16 to 21 may pass null.
        return rowFactory(
            cursor.getLong(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            ColumnAdapterHelper.decodeColumn(
                cursor,
                4,
                memberQueries.meetingsMemberEntityAdapter.viewTypeAdapter,
            ),
            ColumnAdapterHelper.decodeColumn(
                cursor,
                5,
                memberQueries.meetingsMemberEntityAdapter.memberTypeAdapter,
            ),
            ColumnAdapterHelper.decodeColumn(
                cursor,
                6,
                memberQueries.meetingsMemberEntityAdapter.roleAdapter,
            ),
            column7,
            BooleanAdapters.BooleanColumnAdapter.readBoolean(column7, cursor, 8),
            column9,
            BooleanAdapters.BooleanColumnAdapter.readBoolean(column9, cursor, 10),
            column11,
            BooleanAdapters.BooleanColumnAdapter.readBoolean(column11, cursor, 12),
            cursor.getLong(13)!!,
            cursor.getLong(14)!!,
            cursor.getLong(15)!!,
            cursor.getString(16),
            cursor.getString(17),
            cursor.getLong(18),
            cursor.getLong(19),
            cursor.getLong(20),
            cursor.getLong(21),
        )
    }
}
