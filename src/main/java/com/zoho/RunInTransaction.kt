package com.zoho

internal class RunInTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) {
    suspend operator fun invoke() {
        // noEnclosing = false lets this join an already open transaction instead of throwing.
        database.spotLightQueries.transaction(
            noEnclosing = false,
            body = TransactionBlock(
                database = database,
                key = key,
                value = value
            )
        )
    }
}
