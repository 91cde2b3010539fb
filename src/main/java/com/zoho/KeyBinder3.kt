/*
 * Binds the query's conference id as the statement's only parameter, at index 0.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class KeyBinder3(
    private val query: IsMembersAvailableQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindString(0, query.confId)
    }
}
