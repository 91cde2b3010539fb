package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds a key followed by a list of string values to a statement.
 */
internal class BindStringListStatement(
    private val key: String,
    private val values: Collection<String>,
) : (SqlPreparedStatement) -> Unit {
    /**
     * The key takes index 0, so values start at 1; three values bind at 1, 2 and 3. The query
     * needs one placeholder per value.
     */
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, key)
        values.forEachIndexed { index, entityId ->
            statement.bindString(index + 1, entityId)
        }
    }
}
