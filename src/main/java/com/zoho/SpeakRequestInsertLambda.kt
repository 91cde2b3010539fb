/*
 * A suspend lambda that passes the store, conference id and member list to
 * InsertSpeakRequestsTransaction and runs it as one transaction opened through participantQueries.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class SpeakRequestInsertLambda(
    private val database: ConferenceStore,
    private val confId: String,
    private val members: List<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(database) {
            // Because this@with is the database, the transaction body works on the same store that
            // opened the transaction.
            participantQueries.transaction(
                body = InsertSpeakRequestsTransaction(this@with, confId, members)
            )
        }
    }
}
