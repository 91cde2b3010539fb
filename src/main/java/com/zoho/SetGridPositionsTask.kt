package com.zoho

class SetGridPositionsTask(
    private val database: ConferenceStore,
    private val tableName: String,
    private val columns: Map<String, String>,
    private val count: Int,
    private val rows: List<String>
) {
    /**
     * Wraps SetGridPositionsTransaction in one transaction, so a failure rolls back every row.
     */
    suspend operator fun invoke() = database.participantQueries.transaction(
        body = SetGridPositionsTransaction(database, tableName, columns, count, rows)
    )
}
