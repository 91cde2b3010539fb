/*
 * Opens a transaction on speakRequestQueries and runs RemoveSpeakRequestTransaction for the
 * conference and role in it. Because noEnclosing is false, this may nest inside an enclosing
 * transaction.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class RemoveSpeakRequestCoroutine(
	private val database: ConferenceStore,
	private val conferenceId: String,
	private val role: String
): suspend (CoroutineScope) -> kotlin.Unit {

	override suspend fun invoke(scope: CoroutineScope) {
		database.speakRequestQueries.transaction(noEnclosing = false, body = RemoveSpeakRequestTransaction(database, conferenceId, role))
	}
}
