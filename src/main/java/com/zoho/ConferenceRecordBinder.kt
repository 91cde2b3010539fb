/*
 * Binds MeetingMembersExcludingStageQuery's five parameters in SQL order: confId at indices 0, 1
 * and 3, stageLimit at 2, searchQuery at 4.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class ConferenceRecordBinder(
    private val query: MeetingMembersExcludingStageQuery<*>
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, query.confId)
            bindString(1, query.confId)
            bindLong(2, query.stageLimit)
            bindString(3, query.confId)
            bindString(4, query.searchQuery)
        }
    }
}
