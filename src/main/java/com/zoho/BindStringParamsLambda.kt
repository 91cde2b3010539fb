/*
 * Binds the query's confId and userId to positions 0 and 1 of a SQLDelight prepared statement, in
 * that order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindStringParamsLambda(
    val params: IsMemberRequestedToSpeakQuery<*>
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, params.confId)
        statement.bindString(1, params.userId)
    }
}
