/*
 * Binds the held string to parameter index 0 of a prepared SQL statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindStringStatement(val value: String): (SqlPreparedStatement) -> Unit {
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindString(0, value)
    }
}
