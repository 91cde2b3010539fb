/*
 * Binds query at index 0 and each id at the following indices in list order: ids [a, b] land at 1
 * and 2.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class InClauseBinder(
    private val query: String,
    private val ids: List<String>
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            var i = 0
            bindString(i, query)
            i++
            ids.forEach {
                bindString(i, it)
                i++
            }
        }
    }
}
