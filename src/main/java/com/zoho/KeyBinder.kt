/*
 * Binds the query's confId to parameter index 0, the only parameter this binder fills.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class KeyBinder(private val key: SpeakRequestMembersQuery<*>) :
    (SqlPreparedStatement) -> Unit {
    override fun invoke(cursor: SqlPreparedStatement) {
        cursor.bindString(0, key.confId)
    }
}
