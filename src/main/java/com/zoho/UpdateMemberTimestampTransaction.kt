package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class UpdateMemberTimestampTransaction(
    private val database: ConferenceStore,
    private val confId: String,
    private val rtcpUserId: String,
) : Function1<TransactionWithoutReturn, Unit> {
    /**
     * Records the member's request to speak, stamped when the transaction body runs, not when
     * this object is built. Two instances run later both get their own current time.
     */
    override fun invoke(tx: TransactionWithoutReturn) {
        database.speakRequestQueries.insertSpeakRequest(
            confId = confId,
            userId = rtcpUserId,
            addedTime = database.timeMillisProvider().toLong(),
        )
    }
}
