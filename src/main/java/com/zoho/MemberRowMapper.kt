/*
 * Turns one cursor row of 22 columns into an RTCPMeetingsMember by reading each column by position
 * and passing the values, in the same order, to the injected mapper. Enum columns are decoded with
 * the entity's column adapters, and three of the boolean columns go through BooleanColumnAdapter.
 * The query's column order must match these fixed indices exactly.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

class MemberRowMapper(
    private val mapper: MemberFromArgs22,
    private val queries: MeetingsMemberQueries,
) : Function1<SqlCursor, RTCPMeetingsMember> {
    override fun invoke(cursor: SqlCursor): RTCPMeetingsMember {
        // Columns 0 to 2 are required, and a null there throws NullPointerException from !!; name
        // at column 3 may be null.
        val id = cursor.getLong(0)!!
        val confId = cursor.getString(1)!!
        val rtcpUserId = cursor.getString(2)!!
        val name = cursor.getString(3)
        // Column 4 is view type, 5 is member type and 6 is role, each read through its matching
        // adapter.
        val viewType = ColumnAdapterHelper.decodeColumn<ViewType>(cursor, 4, queries.meetingsMemberEntityAdapter.viewTypeAdapter)
        val memberType = ColumnAdapterHelper.decodeColumn<MemberType>(
            cursor,
            5,
            queries.meetingsMemberEntityAdapter.memberTypeAdapter
        )
        val role = ColumnAdapterHelper.decodeColumn<MemberRole>(cursor, 6, queries.meetingsMemberEntityAdapter.roleAdapter)
        // readBoolean gets the flag read just before it and the index of the next column
        val hasAudio = cursor.getBoolean(7)!!
        val enableAudioRestricted = BooleanAdapters.BooleanColumnAdapter.readBoolean(hasAudio, cursor, 8)
        val enableVideoRestricted = cursor.getBoolean(9)!!
        val hasVideo = BooleanAdapters.BooleanColumnAdapter.readBoolean(enableVideoRestricted, cursor, 10)
        val isSpeaking = cursor.getBoolean(11)!!
        val secondaryVideo = BooleanAdapters.BooleanColumnAdapter.readBoolean(isSpeaking, cursor, 12)
        // The three index columns are required as well and throw on null.
        val gredIndex = cursor.getLong(13)!!
        val stageIndex = cursor.getLong(14)!!
        val pinIndex = cursor.getLong(15)!!
        // Columns 16 to 21 go to the mapper straight from the cursor without !!, so null stream
        // ids and times arrive as null.
        return mapper.invoke(
            id,
            confId,
            rtcpUserId,
            name,
            viewType,
            memberType,
            role,
            hasAudio,
            enableAudioRestricted,
            enableVideoRestricted,
            hasVideo,
            isSpeaking,
            secondaryVideo,
            gredIndex,
            stageIndex,
            pinIndex,
            cursor.getString(16),
            cursor.getString(17),
            cursor.getLong(18),
            cursor.getLong(19),
            cursor.getLong(20),
            cursor.getLong(21)
        )
    }
}
