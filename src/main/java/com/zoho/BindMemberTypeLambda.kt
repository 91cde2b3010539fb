/*
 * Binds three placeholders in order: the new member type, then the user id, then the conference
 * id.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

internal class BindMemberTypeLambda(
  private val database: MeetingsMemberQueries,
  private val `$newMemberType`: MemberType,
  private val `$userId`: String,
  private val `$conf_id`: String,
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(it: SqlPreparedStatement) {
    // The member type is not bound directly but as the string that the entity adapter's
    // memberTypeAdapter encodes it to.
    it.bindString(0, database.meetingsMemberEntityAdapter.memberTypeAdapter.encode(`$newMemberType`));
    it.bindString(1, `$userId`);
    it.bindString(2, `$conf_id`);
  }
}
