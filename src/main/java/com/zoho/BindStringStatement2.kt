/*
 * Fills the first placeholder of a prepared statement with the query's conference id.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindStringStatement2(
    private val param: SpotLightMemberUserIdsQuery,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, this.param.confId)
    }
}
