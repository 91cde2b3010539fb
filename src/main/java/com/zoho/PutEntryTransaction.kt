package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class PutEntryTransaction(
    private val database: ConferenceStore,
    private val key: String,
    private val value: String
) : Function1<TransactionWithoutReturn, Unit> {

    /**
     * Runs inside a transaction and writes one key/value entry: the key's (conference's) waiting-room
     * entry of value (the user), a request to join added now.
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
