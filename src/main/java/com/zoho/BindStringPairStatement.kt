/*
 * Binds confId then userId as string parameters 0 and 1 of a prepared statement keyed on
 * conference and user.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindStringPairStatement(
    private val confId: String,
    private val userId: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement): Unit {
        statement.bindString(0, confId)
        statement.bindString(1, userId)
    }
}
