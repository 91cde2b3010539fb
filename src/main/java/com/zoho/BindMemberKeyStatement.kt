/*
 * Binds a member request key: a nullable pkId at index 0 (null binds SQL NULL), then the
 * conference id, user id and request type at indices 1 to 3.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindMemberKeyStatement(
    private val pkId: Long?,
    private val confId: String,
    private val userId: String,
    private val requestType: String,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // match the order of the SQL parameters
        statement.bindLong(0, pkId)
        statement.bindString(1, confId)
        statement.bindString(2, userId)
        statement.bindString(3, requestType)

    }
}
