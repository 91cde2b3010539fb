/*
 * Converts one member row from an SqlCursor into T by reading its 22 columns in order and passing
 * them to mapper. Three columns are decoded through adapters held by queries.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import com.zoho.ColumnAdapterHelper.decodeColumn


/**
 * Maps a member row of the cursor through the given mapper.
 */
internal class CursorRowMapper<T>(
    private val mapper: Function22<
        Long,
        String,
        String,
        String?,
        ViewType,
        MemberType,
        MemberRole,
        Boolean,
        Boolean,
        Boolean,
        Boolean,
        Boolean,
        Boolean,
        Long,
        Long,
        Long,
        String?,
        String?,
        Long?,
        Long?,
        Long?,
        Long?,
        T,
        >,
    private val queries: MeetingsMemberQueries,
) : (SqlCursor) -> T {
    /**
     * Columns 0–2, 7–12 and 13–15 are read with !!, so a null there throws NullPointerException.
     * Columns 3, 16–17 and 18–21 may be null. Columns 4–6 go through decodeColumn with the entity
     * adapters.
     */
    override fun invoke(cursor: SqlCursor): T = mapper.invoke(
        cursor.getLong(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getString(3),
        decodeColumn(cursor, 4, queries.meetingsMemberEntityAdapter.viewTypeAdapter),
        decodeColumn(cursor, 5, queries.meetingsMemberEntityAdapter.memberTypeAdapter),
        decodeColumn(cursor, 6, queries.meetingsMemberEntityAdapter.roleAdapter),
        cursor.getBoolean(7)!!,
        cursor.getBoolean(8)!!,
        cursor.getBoolean(9)!!,
        cursor.getBoolean(10)!!,
        cursor.getBoolean(11)!!,
        cursor.getBoolean(12)!!,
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
