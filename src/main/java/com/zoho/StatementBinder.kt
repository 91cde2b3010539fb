/*
 * Binds one row's four parameters in order: parentId, title, tag and createdAt at indices 0 to 3.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class StatementBinder(
    private val title: String,
    private val tag: String,
    private val createdAt: Long
) : Function1<SqlPreparedStatement, Unit> {
    /**
     * Never assigned elsewhere, so index 0 is always bound as null.
     */
    private val parentId: Long? = null

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, parentId)
        statement.bindString(1, title)
        statement.bindString(2, tag)
        statement.bindLong(3, createdAt)
    }
}
