/*
 * Binds key at index 0 and each entry of values after it, so [a, b] goes to indices 1 and 2; an
 * empty list binds only key.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class InClauseBinder4(
    private val key: String,
    private val values: List<String>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, key)
        values.forEachIndexed { index, arg ->
            statement.bindString(index + 1, arg)
        }
    }
}
