/*
 * Records a screen-share request for a member by running SaveShareRequestTransaction, typed
 * SCREEN_SHARE, inside a participantQueries transaction each time it is invoked.
 */
package com.zoho
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class SaveScreenShareRequestCoroutine(
    private val database: ConferenceStore,
    private val conferenceId: String,
    private val memberId: String
) {
    /**
     * conferenceId and memberId are passed by position into the transaction's requestId and
     * payload parameters, in that order.
     */
    suspend operator fun invoke() {
        // Every write in SaveShareRequestTransaction commits or rolls back together.
        database.participantQueries.transaction(body = SaveShareRequestTransaction(database, conferenceId, memberId, RequestType.SCREEN_SHARE))
    }
}
