/*
 * Binds the conference id of an admin user id query to parameter 0 of a prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class DeleteByIdBinder(
    private val query: AdminUserIdsQuery,
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindString(0, query.confId)
    }

}
