/*
 * Binds a boolean flag at index 0, then the first and second ids at 1 and 2, so the SQL
 * placeholders must expect the flag first.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindFlagAndIdsStatement(
    private val firstId: String,
    private val secondId: String,
    private val flag: Boolean
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindBoolean(0, flag)
        statement.bindString(1, firstId)
        statement.bindString(2, secondId)
    }
}
