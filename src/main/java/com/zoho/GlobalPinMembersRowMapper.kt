/*
 * Turns one row of the global pin members query into a value by reading its 23 columns in select
 * order and passing them as positional arguments to the FunctionN it is given, such as
 * GlobalPinMemberFactory, which accepts exactly 23.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import kotlin.jvm.functions.FunctionN

/**
 * Columns 4 to 6 are decoded through the member entity adapters for view type, member type and
 * role only when non-null, so a null column stays null. Column 22 is forced non-null, and a null
 * there throws.
 */
class GlobalPinMembersRowMapper(private val mapper: FunctionN<Any?>, private val adapter: MeetingPinMemberQueries) : (SqlCursor) -> Any? {
    /**
     * Column indexes must match the query's select order; reordering columns shifts every value.
     */
    override fun invoke(cursor: SqlCursor): Any? = mapper(
        cursor.getLong(index = 0),
        cursor.getString(index = 1),
        cursor.getString(index = 2),
        cursor.getString(index = 3),
        cursor.getString(index = 4)?.let { decoded ->
            adapter.MeetingsMemberEntityAdapter.viewTypeAdapter.decode(decoded)
        },
        cursor.getString(index = 5)?.let { decoded ->
            adapter.MeetingsMemberEntityAdapter.memberTypeAdapter.decode(decoded)
        },
        cursor.getString(index = 6)?.let { decoded ->
            adapter.MeetingsMemberEntityAdapter.roleAdapter.decode(decoded)
        },
        cursor.getBoolean(index = 7),
        cursor.getBoolean(index = 8),
        cursor.getBoolean(index = 9),
        cursor.getBoolean(index = 10),
        cursor.getBoolean(index = 11),
        cursor.getBoolean(index = 12),
        cursor.getLong(index = 13),
        cursor.getLong(index = 14),
        cursor.getLong(index = 15),
        cursor.getString(index = 16),
        cursor.getString(index = 17),
        cursor.getLong(index = 18),
        cursor.getLong(index = 19),
        cursor.getLong(index = 20),
        cursor.getLong(index = 21),
        cursor.getString(index = 22)!!
    )
}
