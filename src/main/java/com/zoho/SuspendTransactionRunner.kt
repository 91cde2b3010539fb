/*
 * Suspend function that runs an UpdateMembersTransaction, built from its four fields, inside one
 * participantQueries transaction; the passed scope is unused.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

class SuspendTransactionRunner(
    val repository: ConferenceStore,
    val clearFirst: Boolean,
    val confId: String,
    val userIds: List<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.participantQueries.transaction(false, UpdateMembersTransaction(repository, clearFirst, confId, userIds))
    }
}
