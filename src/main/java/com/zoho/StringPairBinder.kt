/*
 * Binds the two strings to parameters 0 and 1 of a prepared statement, in the order the
 * constructor received them.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class StringPairBinder(
    private val firstValue: String,
    private val secondValue: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, firstValue)
        statement.bindString(1, secondValue)
    }
}
