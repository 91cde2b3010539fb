package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

internal class InsertMembersTransaction(
    private val database: ConferenceStore,
    private val userId: String,
    private val ids: List<String>
) :
    (TransactionWithoutReturn) -> Unit {
    override fun invoke(cursor: TransactionWithoutReturn) {
        // Inserts one USER row per id under userId. An empty list inserts nothing.
        ids.forEach {
            database.participantQueries.insert(userId, it, ViewType.USER)
        }
    }
}
