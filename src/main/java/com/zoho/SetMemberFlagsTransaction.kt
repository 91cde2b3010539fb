/*
 * Transaction body that passes flag, the conference id and the user id list to setRingingExcept.
 * It ignores its transaction argument and runs in the transaction that calls it.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class SetMemberFlagsTransaction(
    private val database: ConferenceStore,
    private val flag: Boolean,
    private val confId: String,
    private val userIds: List<String>,
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(transaction: TransactionWithoutReturn) {
        database.participantQueries.setRingingExcept(flag, confId, userIds)
    }
}
