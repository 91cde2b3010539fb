/*
 * Binds a member query's conference id to parameters 0 and 1 and its search text to parameter 2.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindRowParams(private val query: MeetingMembersQuery) : (SqlPreparedStatement) -> Unit {

    override fun invoke(p1: SqlPreparedStatement) {
        p1.bindString(0, query.confId)
        // The same confId fills a second placeholder, so both positions always match.
        p1.bindString(1, query.confId)
        p1.bindString(2, query.searchQuery)
    }

}
