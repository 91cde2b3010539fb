/*
 * Binds the conference id at index 0 and the user id at index 1 of a prepared statement, both
 * taken from the query parameters.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindTwoIdsStatement(
    private val params: MemberTypeByIdQuery<*>
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, params.confId)
        statement.bindString(1, params.userId)
    }
}
