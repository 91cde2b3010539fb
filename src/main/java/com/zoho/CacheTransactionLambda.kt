package com.zoho

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [CacheTransactionBody] in a transaction on the conference queries.
 */
internal class CacheTransactionLambda(
    private val database: ConferenceStore,
    private val id: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Everything the body does commits together or rolls back together as one conference-queries
     * transaction.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        database.waitingRequestQueries.transaction(body = CacheDeleteTransaction(database, id))
    }
}
