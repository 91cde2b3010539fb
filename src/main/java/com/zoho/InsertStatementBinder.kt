/*
 * Binds a row id, conference id, user id and timestamp to the insert statement's four parameters,
 * in that order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InsertStatementBinder(
    val confId: String,
    val userId: String,
    val timestamp: Long,
) : (SqlPreparedStatement) -> Unit {

    private val rowId: Long? = null

    override fun invoke(statement: SqlPreparedStatement) {
        // rowId is always null, so parameter 0 is bound as NULL.
        statement.bindLong(0, rowId)
        statement.bindString(1, confId)
        statement.bindString(2, userId)
        statement.bindLong(3, timestamp)
    }
}
