/*
 * Binds a boolean flag, then the conference id, then the user id, to the statement's zero-based
 * parameters 0, 1 and 2.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BooleanStringsBinder(
    private val confId: String,
    private val userId: String,
    private val flag: Boolean,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindBoolean(0, flag)
        statement.bindString(1, confId)
        statement.bindString(2, userId)
    }
}
