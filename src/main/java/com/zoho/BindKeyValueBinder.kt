/*
 * Binds a key string to parameter 0 and a value string to parameter 1 of a prepared SQL statement
 * when invoked.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

private class BindKeyValueBinder(private val key: String, private val value: String) : (SqlPreparedStatement) -> Unit {
    override fun invoke(stmt: SqlPreparedStatement) {
        stmt.bindString(0, key)
        stmt.bindString(1, value)
    }
}
