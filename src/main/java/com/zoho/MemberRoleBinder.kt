/*
 * Binds a member-role update: parameter 0 is the role encoded to text, and parameters 1 and 2 are
 * the conference id and the user id.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole

internal class MemberRoleBinder(
  private val owner: MeetingsMemberQueries,
  
  val role: MemberRole,
    
  val conferenceId: String,
    
  val userId: String,
) : Function1<@kotlin.ParameterName(name = "statement") SqlPreparedStatement, Unit> {
  override fun invoke(statement: SqlPreparedStatement) {
    // The role is encoded through the owner's entity role adapter, so the stored text is in that
    // adapter's format.
    statement.bindString(0, owner.meetingsMemberEntityAdapter.roleAdapter.encode(role))
    statement.bindString(1, conferenceId)
    statement.bindString(2, userId)
  }
}
