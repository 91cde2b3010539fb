package com.zoho

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [ClearTableBody] in a transaction on the user queries.
 */
internal class ClearGlobalPinsLambda(
    private val database: ConferenceStore,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The clearing body runs as a single user-queries transaction, so a failure rolls it back.
        database.globalPinQueries.transaction(body = ClearGlobalPinsTransaction(database))
    }
}
