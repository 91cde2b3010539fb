/*
 * Binds the screen-share query holder's conference id as the statement's only parameter, at index
 * 0.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class KeyBinderAlt(private val holder: ScreenShareMemberQuery<*>) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, holder.confId)
    }
}
