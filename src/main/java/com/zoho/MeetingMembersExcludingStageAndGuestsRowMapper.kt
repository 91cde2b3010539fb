/*
 * Builds an RTCPMeetingsMember from one cursor row by reading 24 columns by position. It hands
 * them, in the same order, to the injected ExcludingStageAndGuestsMemberCreator. Type and role
 * columns are decoded through the database's meetingsMemberEntityAdapter, and three boolean
 * columns pass through BooleanAdapters. The producing SELECT must list its columns in exactly this
 * order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.ColumnAdapterHelper.decodeColumn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal class MeetingMembersExcludingStageAndGuestsRowMapper(
    private val mapper: ExcludingStageAndGuestsMemberCreator,
    private val database: MeetingsMemberQueries,
) : Function1<SqlCursor, RTCPMeetingsMember> {
    override fun invoke(cursor: SqlCursor): RTCPMeetingsMember {
        // Columns 0, 1, 2, 13, 14 and 15 use !!, so a null there throws instead of reaching the
        // creator.
        val pkId = cursor.getLong(0)!!
        val confId = cursor.getString(1)!!
        val userId = cursor.getString(2)!!
        val name = cursor.getString(3)
        // Columns 4 to 6 are decoded by decodeColumn with the matching column adapter from the
        // entity adapter.
        val viewType = decodeColumn(cursor, 4, database.meetingsMemberEntityAdapter.viewTypeAdapter)
        val memberType = decodeColumn(cursor, 5, database.meetingsMemberEntityAdapter.memberTypeAdapter)
        val role = decodeColumn(cursor, 6, database.meetingsMemberEntityAdapter.roleAdapter)
        val audioEnabled = cursor.getBoolean(7)
        // Columns 8, 10 and 12 go through readNullableBoolean, which also receives the value read
        // from the column just before.
        val enableAudioRestricted = BooleanAdapters.BooleanColumnAdapter.readNullableBoolean(audioEnabled, cursor, 8)
        val enableVideoRestricted = cursor.getBoolean(9)
        val videoEnabled = BooleanAdapters.BooleanColumnAdapter.readNullableBoolean(enableVideoRestricted, cursor, 10)
        val speaking = cursor.getBoolean(11)
        val ringing = BooleanAdapters.BooleanColumnAdapter.readNullableBoolean(speaking, cursor, 12)
        val addedTime = cursor.getLong(13)!!
        val audioWeight = cursor.getLong(14)!!
        val stagePosition = cursor.getLong(15)!!
        // Columns 16 to 23 are read inline as nullable strings and longs and passed straight
        // through.
        return mapper(
            pkId,
            confId,
            userId,
            name,
            viewType,
            memberType,
            role,
            audioEnabled,
            enableAudioRestricted,
            enableVideoRestricted,
            videoEnabled,
            speaking,
            ringing,
            addedTime,
            audioWeight,
            stagePosition,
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
