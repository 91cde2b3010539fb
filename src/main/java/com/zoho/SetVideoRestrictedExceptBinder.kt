/*
 * Binds a flag, a conference id and a variable-length list of user ids to one prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

private class SetVideoRestrictedExceptBinder(
    val enabled: Boolean,
    val confId: String,
    val userIds: Collection<String>,
) : (SqlPreparedStatement) -> Unit {
    /**
     * For userIds of ["a", "b"] the indexes used are 0 to 3, so the SQL must have exactly
     * userIds.size + 2 placeholders, filled in the collection's iteration order.
     */
    override fun invoke(it: SqlPreparedStatement) {
        it.bindBoolean(0, enabled)
        it.bindString(1, confId)
        // The user ids follow the two fixed parameters
        userIds.forEachIndexed { index, userId ->
            it.bindString(index + 2, userId)
        }
    }
}
