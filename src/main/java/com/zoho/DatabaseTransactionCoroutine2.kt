package com.zoho
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class DatabaseTransactionCoroutine2(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberId: String
) {
    suspend operator fun invoke() {
        // Every write in InsertRequestTransaction commits or rolls back together.
        database.participantQueries.transaction(body = InsertRequestTransaction(database, conferenceId, memberId, RequestType.SCREEN_SHARE))
    }
}
