package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class UpdateMembersTransaction(
    private val database: ConferenceStore,
    private val enabled: Boolean,
    private val memberId: String,
    private val members: List<String>,
) : (TransactionWithoutReturn) -> Unit {

    /**
     * The video restriction of the whole members list goes into one update, inside the
     * transaction the caller opened.
     */
    override fun invoke(p1: TransactionWithoutReturn) {
        database.participantQueries.run {
            setVideoRestrictedFor(
                enabled,
                memberId,
                members
            )
        }
    }

}
