/*
 * Transaction body that inserts one ring-log row from the stored conference, user, flag and
 * timestamp.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class SaveRecordTransaction(
    val database: ConferenceStore,
    val confId: String,
    val userId: String,
    val isEnabled: Boolean,
    val timestamp: Long,
) : (TransactionWithoutReturn) -> Unit {
    override fun invoke(transaction: TransactionWithoutReturn) {
        // isEnabled fills the ringing column and timestamp fills messageTime.
        database.ringLogQueries.insertRingLog(
            confId = confId,
            userId = userId,
            ringing = isEnabled,
            messageTime = timestamp
        )
    }
}
