/*
 * Binds the query's confId to both parameter slots, 0 and 1, of a SQLDelight prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindConfIdPairStatement(private val source: AllParticipantCountQuery) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(parameters: SqlPreparedStatement) {
        parameters.bindString(0, source.confId)
        parameters.bindString(1, source.confId)
    }
}
