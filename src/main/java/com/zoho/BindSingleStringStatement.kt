package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds the single string argument of a query.
 */
internal class BindSingleStringStatement(
    private val entity: MembersAudioStatusQuery,
) : (SqlPreparedStatement) -> Unit {
    /**
     * Only the conference id is bound, at index 0; no other parameters.
     */
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, entity.confId)
    }
}
