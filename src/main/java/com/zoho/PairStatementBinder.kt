/*
 * Binds record's conference id at index 0 and its user id at index 1 for a participant-exists
 * query.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class PairStatementBinder(
    private val record: ParticipantExistsQuery
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, record.confId)
        statement.bindString(1, record.userId)
    }
}
