/*
 * Binds the query's conference id to index 0 of a prepared SQL statement, its only argument.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindConfIdStatement(
    private val params: AssignPrimaryAdminMembersQuery<*>
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, params.confId)
    }
}
