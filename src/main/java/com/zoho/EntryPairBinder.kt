/*
 * Binds an IsMemberUserViewTypeAvailableQuery's conference id at parameter 0 and its user id at
 * parameter 1.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class EntryPairBinder(
    private val entry: IsMemberUserViewTypeAvailableQuery<*>
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, entry.confId)
            bindString(1, entry.userId)
        }
    }
}
