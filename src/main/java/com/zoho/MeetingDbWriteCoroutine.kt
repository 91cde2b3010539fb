package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class MeetingDbWriteCoroutine(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberId: String,
) {
    suspend fun run() {
        // The save runs in a transaction, so it either commits whole or not at all: the member's
        // entry in the conference's waiting room, a request to join added now.
        database.conferenceQueries.transaction {
            database.conferenceQueries.insert(
                confId = conferenceId,
                userId = memberId,
                requestType = RequestType.WAITING_ROOM,
                addedTime = database.timeMillisProvider(),
            )
        }
    }
}
