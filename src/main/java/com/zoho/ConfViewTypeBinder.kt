/*
 * Binds the conference id, the user id and the view type to parameters 0, 1 and 2 of a prepared
 * statement. The view type is first encoded through the view type column adapter of the database.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

internal class ConfViewTypeBinder(
    private val confId: String,
    private val userId: String,
    private val database: MeetingsMemberQueries,
    private val viewType: ViewType
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, confId)
    statement.bindString(1, userId)
    statement.bindString(2,
        database.meetingsMemberEntityAdapter.viewTypeAdapter.encode(viewType))
  }
}
