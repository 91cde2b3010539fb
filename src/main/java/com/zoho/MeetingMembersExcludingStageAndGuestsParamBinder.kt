/*
 * Binds the members-excluding-stage query's five placeholders from that query's own fields, in the
 * positions its SQL expects.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class MeetingMembersExcludingStageAndGuestsParamBinder(
    private val query: MeetingMembersExcludingStageAndGuestsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // confId is bound three times, at 0, 1 and 3, and limit sits at 2.
        statement.bindString(0, query.confId)
        statement.bindString(1, query.confId)
        // Limit caps the stage subquery, so raising it leaves more stage members out of the list.
        statement.bindLong(2, query.limit)
        statement.bindString(3, query.confId)
        statement.bindString(4, query.searchQuery)
    }
}
