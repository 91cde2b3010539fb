/*
 * Binds confId to parameter 0 and each chunk entry to the following indexes; two IDs, for example,
 * fill 1 and 2.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class InClauseBinder2(private val confId: String, private val chunk: List<String>) : (SqlPreparedStatement) -> Unit {
    override fun invoke(value: SqlPreparedStatement) {
        value.bindString(0, confId)
        chunk.forEachIndexed { offset, instanceId -> value.bindString(offset + 1, instanceId) }
    }
}
