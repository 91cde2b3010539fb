/*
 * Runs inside a transaction and deletes every row through participantQueries.clearAll.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class ClearAllTransaction(
	private val database: ConferenceStore
): Function1<TransactionWithoutReturn, kotlin.Unit> {

	override fun invoke(transaction: TransactionWithoutReturn) {
		database.participantQueries.clearAll()
	}
}
