/*
 * Reassigns grid positions for one conference inside a transaction. It first clears positions for
 * users not listed, then stamps the timestamp on each listed stream and user pair.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class SetGridPositionsTransaction(
    private val database: ConferenceStore,
    private val confId: String,
    private val memberNames: Map<String, String>,
    private val timestamp: Int,
    private val excludedIds: List<String>,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        // memberNames maps stream id to user id, so its values are the user ids passed to the
        // clear.
        database.participantQueries.clearGridPositionsExcept(confId, memberNames.values)
        // Excluded users get no new position. For example, with s1 to u1 and s2 to u2 and u2
        // excluded, only s1 and u1 are set.
        memberNames
            .filterValues { value -> value !in excludedIds }
            .forEach { (streamId, userId) ->
                database.participantQueries.setGridPosition(timestamp.toLong(), streamId, confId, userId)
            }
    }
}
