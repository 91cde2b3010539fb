/*
 * Binds the holder query's conference id to parameters 0, 1 and 2, so the statement uses that one
 * value in three places.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class GridMembersParamBinder(val confIdHolder: GridMembersQuery<*>) : (SqlPreparedStatement) -> Unit {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, confIdHolder.confId)
        it.bindString(1, confIdHolder.confId)
        it.bindString(2, confIdHolder.confId)
    }
}
