package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds the two string arguments of a query.
 */
internal class BindPairStatement(
    private val pair: MeetingAudioStatusQuery,
) : (SqlPreparedStatement) -> Unit {
    /**
     * The conference id binds to index 0 and the user id to index 1, matching the query's order.
     */
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, pair.confId)
        statement.bindString(1, pair.userId)
    }
}
