/*
 * Binds the conference id of a WaitingRequestUserIdsQuery to the single statement placeholder at
 * index 0.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class WaitingRequestConfIdBinder(
    private val query: WaitingRequestUserIdsQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, query.confId)
    }
}
