/*
 * Binds key to parameter index 0 and value to index 1 of a prepared statement, both as strings.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindTwoStringsLambda(private val key: String, private val value: String) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, key)
        statement.bindString(1, value)
    }
}
