/*
 * Sets the video-restricted flag to flag for one participant, found by conference id key and user
 * id value, as the body of a transaction.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class FlagUpdateTransaction(
    private val database: ConferenceStore,
    private val flag: Boolean,
    private val key: String,
    private val value: String
) : Function1<TransactionWithoutReturn, Unit> {

    override fun invoke(p1: TransactionWithoutReturn) {
        database.participantQueries.setVideoRestricted(
            confId = key,
            userId = value,
            enableVideoRestricted = flag
        )
    }
}
