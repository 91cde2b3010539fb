/*
 * Turns one member result row into whatever mapperFunction builds, reading 24 columns strictly by
 * position. Columns 4 to 6 are decoded through the database's entity adapters, the booleans at 8,
 * 10 and 12 through readBoolean, and every other column straight from the cursor. The SELECT's
 * column order must therefore match these indices.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

class MeetingsMemberRowMapper(
    private val mapperFunction: MeetingsMemberRowMapperFunction,
    private val database: MeetingsMemberQueries,
) : Function1<SqlCursor, Any> {
  override fun invoke(cursor: SqlCursor): Any {
    // The !! reads at columns 0 to 2, 7, 9, 11 and 13 to 15 throw NullPointerException on a NULL.
    // Columns 3 and 16 to 23 pass nulls on to mapperFunction.
    val column0 = cursor.getLong(0)!!
    val column1 = cursor.getString(1)!!
    val column2 = cursor.getString(2)!!
    val column3 = cursor.getString(3)
    val column4 = ColumnAdapterHelper.decodeColumn(cursor, 4, database.meetingsMemberEntityAdapter.viewTypeAdapter)
    val column5 = ColumnAdapterHelper.decodeColumn(cursor, 5, database.meetingsMemberEntityAdapter.memberTypeAdapter)
    val column6 = ColumnAdapterHelper.decodeColumn(cursor, 6, database.meetingsMemberEntityAdapter.roleAdapter)
    val column7 = cursor.getBoolean(7)!!
    // Columns 8, 10 and 12 are each read through readBoolean, together with the boolean
    // read from the column just before them.
    val column8 = BooleanAdapters.BooleanColumnAdapter.readBoolean(column7, cursor, 8)
    val column9 = cursor.getBoolean(9)!!
    val column10 = BooleanAdapters.BooleanColumnAdapter.readBoolean(column9, cursor, 10)
    val column11 = cursor.getBoolean(11)!!
    val column12 = BooleanAdapters.BooleanColumnAdapter.readBoolean(column11, cursor, 12)
    return mapperFunction.invoke(
        column0,
        column1,
        column2,
        column3,
        column4,
        column5,
        column6,
        column7,
        column8,
        column9,
        column10,
        column11,
        column12,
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
