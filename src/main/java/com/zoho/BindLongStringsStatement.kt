/*
 * Binds a row id and three strings to a prepared statement, in the order its placeholders expect.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindLongStringsStatement(private val rowId: Long,
    private val confId: String,
    private val userId: String,
    private val name: String,) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(p1: SqlPreparedStatement) {
        // The order is fixed: rowId, confId, userId, then name.
        p1.bindLong(0, rowId)
        p1.bindString(1, confId)
        p1.bindString(2, userId)
        p1.bindString(3, name)

    }
}
