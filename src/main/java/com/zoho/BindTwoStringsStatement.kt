/*
 * Binds key to parameter index 0 and value to index 1 when invoked, for a query with two
 * placeholders.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds two string arguments to a statement.
 */
internal class BindTwoStringsStatement(
    private val key: String,
    private val value: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, key)
        statement.bindString(1, value)
    }
}
