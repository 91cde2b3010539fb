package com.zoho

import kotlinx.coroutines.CoroutineScope

/**
 * Runs ReplaceMembersTransaction as one participantQueries transaction; the scope argument is
 * ignored.
 */
class ReplaceMembersTransactionLambda(
    private val database: ConferenceStore,
    private val replace: Boolean,
    private val confId: String,
    private val members: List<String>,
): suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        database.participantQueries.transaction(body = ReplaceMembersTransaction(database, replace, confId, members))
    }
}
