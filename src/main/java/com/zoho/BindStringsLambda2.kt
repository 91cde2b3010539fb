/*
 * Binds key at parameter index 0 and each value at the following indexes, so two values fill
 * indexes 1 and 2.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindStringsLambda2(
    private val key: String,
    private val values: Collection<String>,
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(0, key)
    values.forEachIndexed { index, value ->
      statement.bindString(index + 1, value)
    }
  }
}
