/*
 * Binds a boolean flag to parameter 0 and two string keys to parameters 1 and 2 of a prepared SQL
 * statement when invoked.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

private class BindFlagAndKeys(
    private val firstKey: String,
    private val secondKey: String,
    private val flag: Boolean,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(stmt: SqlPreparedStatement) {
        stmt.bindBoolean(0, flag)
        stmt.bindString(1, firstKey)
        stmt.bindString(2, secondKey)
    }
}
