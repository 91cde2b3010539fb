/*
 * Binds the owning WaitingRequestMembersCountQuery's confId at parameter index 0 of the statement
 * it is given.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindQueryArgLambda(
    private val `query`: WaitingRequestMembersCountQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(s: SqlPreparedStatement) {
        s.bindString(0, query.confId)
    }
}
