package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class SaveEntryTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) : (TransactionWithoutReturn) -> Unit {

    /**
     * The transaction argument is unused. Saves the key's (conference's) waiting-room entry of
     * value (the user), a request to join added now.
     */
    override fun invoke(p1: TransactionWithoutReturn) {
        database.conferenceQueries.insert(
            confId = key,
            userId = value,
            requestType = RequestType.WAITING_ROOM,
            addedTime = database.timeMillisProvider()
        )
    }
}
