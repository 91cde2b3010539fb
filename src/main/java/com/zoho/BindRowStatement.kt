/*
 * Binds conference id, user id and encoded request type to statement parameters 0, 1 and 2.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindRowStatement(
  private val r: IsMemberRequestedToShareQuery<*>,
  private val raisehand_qualifierAdapter: ShareRequestMemberQueries
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(bindable: SqlPreparedStatement) {
    bindable.bindString(0, r.confId)
    bindable.bindString(1, r.userId)
    // The request type passes through the entity's column adapter before it is bound as text.
    bindable.bindString(2,
            raisehand_qualifierAdapter.ShareRequestMemberEntityAdapter.requestTypeAdapter.encode(r.requestType))
  }
}
