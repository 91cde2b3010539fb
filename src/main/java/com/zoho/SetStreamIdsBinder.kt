/*
 * Binds the conference id twice, then the user id and then the name, to parameters 0 to 3; the SQL
 * placeholders must follow that order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

private class SetStreamIdsBinder(
    val confId: String,
    val userId: String,
    val name: String,
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, confId)
        it.bindString(1, confId)
        it.bindString(2, userId)
        it.bindString(3, name)
    }
}
