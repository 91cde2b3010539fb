package com.zoho

import kotlinx.coroutines.CoroutineScope

/**
 * Runs SetAudioRestrictedExceptTransaction as one participantQueries transaction; the scope argument is
 * ignored.
 */
class ReplaceMembersTransactionLambda(
    private val database: ConferenceStore,
    private val replace: Boolean,
    private val confId: String,
    private val members: List<String>,
): suspend (CoroutineScope) -> Unit{
    override suspend fun invoke(scope: CoroutineScope) {
        database.participantQueries.transaction(body = SetAudioRestrictedExceptTransaction(database, replace, confId, members))
    }
}
