/*
 * Binds the message time, conference id and user id from a RingLogValidityQuery to statement
 * parameters 0, 1 and 2, in that order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindMemberParamsStatement(
    private val params: RingLogValidityQuery<*>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, params.messageTime)
        statement.bindString(1, params.confId)
        statement.bindString(2, params.userId)
    }
}
