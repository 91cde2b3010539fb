/*
 * Binds one insert's four parameters in order: parent id, name, value and timestamp.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class ExecuteInsertLambda(
    private val name: String,
    private val value: String,
    private val timestamp: Long
) : (SqlPreparedStatement) -> Unit {
    private val parentId: Long? = null

    override fun invoke(it: SqlPreparedStatement) {
        // parentId is never assigned, so parameter 0 is always bound as NULL.
        it.bindLong(0, parentId)
        it.bindString(1, name)
        it.bindString(2, value)
        it.bindLong(3, timestamp)
    }
}
