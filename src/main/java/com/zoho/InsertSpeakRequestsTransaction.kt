package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

internal class InsertSpeakRequestsTransaction(
    private val database: ConferenceStore,
    private val userId: String,
    private val ids: List<String>
) :
    (TransactionWithoutReturn) -> Unit {
    override fun invoke(cursor: TransactionWithoutReturn) {
        // Inserts one speak request per id under userId, the conference. An empty list inserts nothing.
        ids.forEach {
            database.speakRequestQueries.insertSpeakRequest(userId, it, database.timeMillisProvider())
        }
    }
}
