/*
 * Turns one SqlCursor row into an RTCPMeetingsMember by reading columns 0 to 22 by position and
 * passing them, in that same order, to mapper. The index order must match the query's select list,
 * since nothing here checks column names.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal class CursorMapper(
    private val mapper: MemberFromArray,
    private val adapters: SpotLightMemberQueries
) : (SqlCursor) -> RTCPMeetingsMember {
    /**
     * Columns 4, 5 and 6 stay null when the cursor returns null and otherwise go through the
     * entity adapters' decode; column 22 is forced non-null, so a null there throws.
     */
    override fun invoke(cursor: SqlCursor): RTCPMeetingsMember = mapper(
        cursor.getLong(0),
        cursor.getString(1),
        cursor.getString(2),
        cursor.getString(3),
        cursor.getString(4)?.let { adapters.MeetingsMemberEntityAdapter.viewTypeAdapter.decode(it) },
        cursor.getString(5)?.let { adapters.MeetingsMemberEntityAdapter.memberTypeAdapter.decode(it) },
        cursor.getString(6)?.let { adapters.MeetingsMemberEntityAdapter.roleAdapter.decode(it) },
        cursor.getBoolean(7),
        cursor.getBoolean(8),
        cursor.getBoolean(9),
        cursor.getBoolean(10),
        cursor.getBoolean(11),
        cursor.getBoolean(12),
        cursor.getLong(13),
        cursor.getLong(14),
        cursor.getLong(15),
        cursor.getString(16),
        cursor.getString(17),
        cursor.getLong(18),
        cursor.getLong(19),
        cursor.getLong(20),
        cursor.getLong(21),
        cursor.getString(22)!!
    )
}
