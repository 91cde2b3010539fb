package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Binds the conference id of [holder] to parameter 0 of the prepared
 * statement.
 */
internal class BindConferenceIdLambda(
    private val holder: GlobalPinMembersQuery<*>
) : Function1<SqlPreparedStatement, Unit> {

    override fun invoke(statement: SqlPreparedStatement) {
        // Binds at index 0, so the conference id must be the statement's first parameter.
        statement.bindString(0, holder.confId)
    }
}
