/*
 * Binds the pin query's confId and userId as string parameters 0 and 1, matching placeholder
 * order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class QueryBinder(private val params: GlobalPinMemberQuery<*>) : (SqlPreparedStatement) -> Unit {
    override fun invoke(cursor: SqlPreparedStatement) {
        cursor.bindString(0, params.confId)
        cursor.bindString(1, params.userId)
    }
}
