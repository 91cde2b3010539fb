/*
 * Binds the query's confId and userId to placeholders 0 and 1, in that order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class MemberPairBindStatement(
    val params: MeetingMemberRingingQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, params.confId)
        statement.bindString(1, params.userId)
    }
}
