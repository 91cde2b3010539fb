/*
 * Supplies a SQLDelight binder that writes the query's confId into the statement's first
 * parameter, index 0.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindKeyStatement(private val params: SpeakRequestsCountQuery<*>) : Function1<SqlPreparedStatement, kotlin.Unit> {
    override fun invoke(stmt: SqlPreparedStatement) = stmt.bindString(0, params.confId)
}
