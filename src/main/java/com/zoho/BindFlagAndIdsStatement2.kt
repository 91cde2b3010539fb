/*
 * Binds a boolean, a key string and a variable-length list of strings, in that order, to one
 * prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindFlagAndIdsStatement2(private val flag: Boolean,
    private val key: String,
    private val values: List<String>,) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(p1: SqlPreparedStatement) {
        var index = 0
        p1.bindBoolean(index, flag)
        p1.bindString(++index, key)
        // After flag at 0 and key at 1, three values fill positions 2, 3 and 4. An empty list
        // binds only two.
        values.forEach {
            p1.bindString(++index, it)
        }

    }
}
