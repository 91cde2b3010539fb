/*
 * Binds confId to slot 0 and each user id to the following slots in iteration order, so the
 * statement needs one placeholder per id plus one.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindStringAndListStatement(
    private val confId: String,
    private val userIds: Collection<String>,
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(parameters: SqlPreparedStatement) {
        var index = 0
        parameters.bindString(index++, confId)
        userIds.forEachIndexed { _, item -> parameters.bindString(index++, item) }
    }
}
