/*
 * Transaction body that issues a single setAudioRestricted update for one user in one conference,
 * with enabled as the new value.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class UpdateMemberFlagTransaction(
    private val database: ConferenceStore,
    private val enabled: Boolean,
    private val confId: String,
    private val rtcpUserId: String,
) : Function1<TransactionWithoutReturn, Unit> {
    override fun invoke(tx: TransactionWithoutReturn) {
        database.participantQueries.setAudioRestricted(
            confId = confId,
            userId = rtcpUserId,
            enableAudioRestricted = enabled
        )
    }
}
