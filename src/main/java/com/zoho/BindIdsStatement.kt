/*
 * Binds one leading id and then a list of ids to a prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindIdsStatement(
    private val id: String,
    private val ids: List<String>
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, id)
        // Items shift one past the leading id: three items fill indices 1 to 3, and an empty list
        // binds only index 0.
        ids.forEachIndexed { index, item ->
            statement.bindString(index + 1, item)
        }
    }
}
