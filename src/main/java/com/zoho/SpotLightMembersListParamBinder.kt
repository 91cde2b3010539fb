/*
 * Binds the query's conference id as the statement's single parameter at index 0.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class SpotLightMembersListParamBinder(
  private val key: SpotLightMembersListQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
  override fun invoke(bindable: SqlPreparedStatement) {
    bindable.bindString(0, key.confId)
  }
}
