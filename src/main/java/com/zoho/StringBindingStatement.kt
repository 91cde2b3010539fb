/*
 * Binds the query's confId as the string parameter at index 0 of a prepared SQLDelight statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class StringBindingStatement(private val binding: SpotlightMembersCountQuery) :
    (SqlPreparedStatement) -> Unit {

    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindString(0, binding.confId)
    }
}
