/*
 * Binds confId to placeholders 0 and 1 and searchQuery to 2, for SQL that uses the conference id
 * twice.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class MemberKeyBindStatement(
    val params: MembersWithRoleNoneQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, params.confId)
        statement.bindString(1, params.confId)
        statement.bindString(2, params.searchQuery)
    }
}
