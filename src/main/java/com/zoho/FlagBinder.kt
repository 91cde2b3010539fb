/*
 * Binds a statement's three parameters in a fixed order: enabled at index 0, then key at 1 and
 * value at 2.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class FlagBinder(
    private val key: String,
    private val value: String,
    private val enabled: Boolean
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindBoolean(0, enabled)
        statement.bindString(1, key)
        statement.bindString(2, value)
    }
}
