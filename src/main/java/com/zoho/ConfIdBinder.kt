/*
 * Binds a query's confId as the only SQL parameter, at index 0, of a prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class ConfIdBinder(
    private val params: WaitingRequestMembersQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, params.confId)
    }
}
