/*
 * Binds the holder query's conference id as the statement's only parameter, at index 0.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

private class SecondaryAdminParamBinder(val userIdHolder: SecondaryAdminUserIdsQuery<*>) : (SqlPreparedStatement) -> Unit {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, userIdHolder.confId)
    }
}
