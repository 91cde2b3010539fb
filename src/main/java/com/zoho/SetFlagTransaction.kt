/*
 * In one transaction, sets the audio-enabled value for a single user in a single conference.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class SetFlagTransaction(private val database: ConferenceStore,
    private val enabled: Boolean,
    private val conferenceId: String,
    private val userId: String,) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(p1: TransactionWithoutReturn) {
        database.participantQueries.setAudioEnabled(conferenceId, userId, enabled)
    }
}
