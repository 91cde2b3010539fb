package com.zoho

class InsertRowsTransaction(
    private val database: ConferenceStore,
    private val tableName: String,
    private val columns: Map<String, String>,
    private val count: Int,
    private val rows: List<String>
) {
    /**
     * Wraps ReplaceMembersTransaction2 in one transaction, so a failure rolls back every row.
     */
    suspend operator fun invoke() = database.participantQueries.transaction(
        body = ReplaceMembersTransaction2(database, tableName, columns, count, rows)
    )
}
