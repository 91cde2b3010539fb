/*
 * Binds a conference id and then a list of user ids into a prepared statement's parameters, in
 * that order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindConfIdAndUserIdsLambda(
    private val confId: String,
    private val userIds: List<String?>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(cursor: SqlPreparedStatement) {
        cursor.bindString(0, confId)
        // The user ids follow confId at index 0. For example, two ids bind at indexes 1 and 2.
        userIds.forEachIndexed { index, userId -> cursor.bindString(index + 1, userId) }
    }
}
