/*
 * Turns one cursor row into a member: columns 0 to 23 are read in order and handed to rowFactory,
 * with the view type, member type and role columns decoded through decodeColumn using the matching
 * adapters of adapters.meetingsMemberEntityAdapter.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.ColumnAdapterHelper.decodeColumn
import kotlin.jvm.functions.FunctionN

/**
 * rowFactory is called through FunctionN's vararg invoke, so the compiler does not check the count
 * or types of the 24 values; its parameters must follow the column order exactly.
 */
internal class MembersWithRoleNoneRowMapper(
  private val rowFactory: FunctionN<RTCPMeetingsMember>,
  private val adapters: MeetingsMemberQueries
) : (SqlCursor) -> RTCPMeetingsMember {
  /**
   * Arguments follow the column order 0 to 23. A null in any column read with !! throws
   * NullPointerException. Columns 3 and 16 to 23 may be null.
   */
  override fun invoke(cursor: SqlCursor): RTCPMeetingsMember = rowFactory.invoke(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      decodeColumn(cursor, 4, adapters.meetingsMemberEntityAdapter.viewTypeAdapter),
      decodeColumn(cursor, 5, adapters.meetingsMemberEntityAdapter.memberTypeAdapter),
      decodeColumn(cursor, 6, adapters.meetingsMemberEntityAdapter.roleAdapter),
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
      cursor.getString(22),
      cursor.getString(23)
  )
}
