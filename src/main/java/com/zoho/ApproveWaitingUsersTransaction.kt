/*
 * Approves the waiting requests of the listed members in one conference, run by SQLDelight as a
 * transaction body so the update happens inside that transaction.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class ApproveWaitingUsersTransaction(
    private val database: ConferenceStore,
    private val confId: String,
    private val members: List<String>,
) : (TransactionWithoutReturn) -> Unit {
    override operator fun invoke(transaction: TransactionWithoutReturn) {
        database.waitingRequestQueries.approveWaitingForUsers(
            confId,
            members,
        )
    }
}
