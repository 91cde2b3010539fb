/*
 * Runs inside a transaction and removes the waiting-request rows that removeConference matches for
 * the given conference id.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class DeleteEntryTransaction(
	private val database: ConferenceStore,
	private val conferenceId: String
): Function1<TransactionWithoutReturn, kotlin.Unit> {

	override fun invoke(transaction: TransactionWithoutReturn) {
		database.waitingRequestQueries.removeConference(id = conferenceId)
	}
}
