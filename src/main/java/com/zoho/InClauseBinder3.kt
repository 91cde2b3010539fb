/*
 * Binds one leading string at index 0, then each list string at the following indices.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class InClauseBinder3(
    val leadingValue: String,
    val values: List<String>
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, leadingValue)
        // Each value goes one past its list index, so [a, b] binds at 1 and 2.
        values.forEachIndexed { index, value ->
            statement.bindString(index + 1, value)
        }
    }
}
