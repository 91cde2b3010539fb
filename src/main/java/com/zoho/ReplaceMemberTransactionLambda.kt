/*
 * Coroutine body that runs RemoveGlobalPinTransaction for one conference and user inside a
 * transaction on the global pin queries, so its writes commit or roll back together.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [ReplaceMemberTransactionBody] in a transaction on the user queries.
 */
internal class ReplaceMemberTransactionLambda(
    private val database: ConferenceStore,
    private val confId: String,
    private val userId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        database.globalPinQueries.transaction(body = RemoveGlobalPinTransaction(database, confId, userId))
    }
}
