package com.zoho

class InsertRowsTransaction(
    private val database: ConferenceStore,
    private val tableName: String,
    private val columns: Map<String, Any?>,
    private val count: Int,
    private val rows: List<Entity>
) {
    /**
     * Wraps InsertRowsBlock in one transaction, so a failure rolls back every row.
     */
    suspend operator fun invoke() = database.participantQueries.transaction(
        body = InsertRowsBlock(database, tableName, columns, count, rows)
    )
}
