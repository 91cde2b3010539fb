/*
 * Binds a row id, conference id, user id, flag and time to a prepared statement, in that order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class BindMemberRecordStatement(
    private val confId: String,
    private val userId: String,
    private val flag: Boolean,
    private val time: Long,
) : Function1<SqlPreparedStatement, Unit> {

    /**
     * Always null, so slot 0 is bound as SQL NULL.
     */
    private val rowId: Long? = null
    override fun invoke(parameters: SqlPreparedStatement) {
        var index = 0
        parameters.bindLong(index++, rowId)
        parameters.bindString(index++, confId)
        parameters.bindString(index++, userId)
        parameters.bindBoolean(index++, flag)
        parameters.bindLong(index, time)
    }
}
