/*
 * Turns one 24-column member result row into an object through the RTCPMeetingsMemberFactory,
 * reading each column by position. Columns 4 to 6 go through the database's column adapters, and
 * columns 8, 10 and 12 go through BooleanAdapters.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

internal class MeetingMembersRowMapper(
    private val mapper: RTCPMeetingsMemberFactory,
    private val database: MeetingsMemberQueries,
) : Function1<SqlCursor, Any> {
    override fun invoke(cursor: SqlCursor): Any {
        // Columns read with !! must not be null, or a NullPointerException is thrown; the other
        // columns pass null values on unchanged.
        val pkId = cursor.getLong(index = 0)!!
        val confId = cursor.getString(index = 1)!!
        val userId = cursor.getString(index = 2)!!
        val name = cursor.getString(index = 3)
        val viewType = ColumnAdapterHelper.decodeColumn(cursor, 4, database.meetingsMemberEntityAdapter.viewTypeAdapter)
        val memberType = ColumnAdapterHelper.decodeColumn(cursor, 5, database.meetingsMemberEntityAdapter.memberTypeAdapter)
        val role = ColumnAdapterHelper.decodeColumn(cursor, 6, database.meetingsMemberEntityAdapter.roleAdapter)
        val audioEnabled = cursor.getBoolean(index = 7)!!
        // Column 8 is read through readBoolean, which is also given the value already read from
        // column 7; columns 10 and 12 follow the same pattern with columns 9 and 11.
        val enableAudioRestricted = BooleanAdapters.BooleanColumnAdapter.readBoolean(audioEnabled, cursor, index = 8)
        val enableVideoRestricted = cursor.getBoolean(index = 9)!!
        val videoEnabled = BooleanAdapters.BooleanColumnAdapter.readBoolean(enableVideoRestricted, cursor, index = 10)
        val speaking = cursor.getBoolean(index = 11)!!
        val ringing = BooleanAdapters.BooleanColumnAdapter.readBoolean(speaking, cursor, index = 12)
        val addedTime = cursor.getLong(index = 13)!!
        val audioWeight = cursor.getLong(index = 14)!!
        val stagePosition = cursor.getLong(index = 15)!!
        val stageStreamId = cursor.getString(index = 16)
        val gridStreamId = cursor.getString(index = 17)
        val gridPageNumber = cursor.getLong(index = 18)
        val firstJoinedTime = cursor.getLong(index = 19)
        val joinedTime = cursor.getLong(index = 20)
        val pinnedSeq = cursor.getLong(index = 21)
        // In the select of MembersWithRoleNoneQuery, positions 22 and 23 are
        // SpotLightMemberEntity.userId and GlobalPinMemberEntity.userId, which are null when the
        // LEFT JOINs find no match.
        val col22 = cursor.getString(index = 22)
        val col23 = cursor.getString(index = 23)
        // The arguments follow column order, from 0 through 23, so a change to the selected
        // columns has to be mirrored here.
        return mapper.invoke(
            pkId, confId, userId, name, viewType, memberType, role, audioEnabled, enableAudioRestricted,
            enableVideoRestricted, videoEnabled, speaking, ringing, addedTime, audioWeight, stagePosition,
            stageStreamId, gridStreamId, gridPageNumber, firstJoinedTime, joinedTime, pinnedSeq, col22, col23,
        )
    }
}
