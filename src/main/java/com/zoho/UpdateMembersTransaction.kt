package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class UpdateMembersTransaction(
    private val database: ConferenceStore,
    private val enabled: Boolean,
    private val memberId: String,
    private val members: List<String>,
) : (TransactionWithoutReturn) -> Unit {

    /**
     * The whole members list goes into one updateMembers call, inside the transaction the caller
     * opened.
     */
    override fun invoke(p1: TransactionWithoutReturn) {
        database.participantQueries.run {
            updateMembers(
                enabled,
                memberId,
                members
            )
        }
    }

}
