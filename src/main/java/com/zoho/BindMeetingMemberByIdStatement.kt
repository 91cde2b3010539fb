/*
 * Binds the query's confId and userId, in that order, as the two parameters of a member lookup.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindMeetingMemberByIdStatement(private val params: MeetingMemberByIdQuery<*>) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindString(0, params.confId)
        p1.bindString(1, params.userId)
    }
}
