/*
 * Binds the query's confId to the single parameter slot 0 of a prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class IsAssignPrimaryAdminMembersAvailableParamBinder(private val source: IsAssignPrimaryAdminMembersAvailableQuery<*>) :
    Function1<SqlPreparedStatement, Unit> {
    override fun invoke(parameters: SqlPreparedStatement) {
        parameters.bindString(0, source.confId)
    }
}
