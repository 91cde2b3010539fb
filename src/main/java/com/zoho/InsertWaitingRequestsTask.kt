/*
 * Runs InsertWaitingRequestsTransaction as the body of one database transaction, passing the
 * items, request id and request type through unchanged.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class InsertWaitingRequestsTask(private val database: ConferenceStore, private val items: List<String>, private val requestId: String, private val requestType: RequestType) {
    fun run() {
        database.database.transaction(body = InsertWaitingRequestsTransaction(items, database, requestId, requestType))
    }
}
