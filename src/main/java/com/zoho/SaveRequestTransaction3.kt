package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class SaveRequestTransaction3(private val database: ConferenceStore, private val items: List<*>, private val requestId: String, private val requestType: RequestType) {
    fun run() {
        // All items are inserted in one transaction, so a failure leaves none inserted.
        database.transacter.transaction(body = InsertRequestsTransaction(items, database, requestId, requestType))
    }
}
