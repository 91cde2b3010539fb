package com.zoho
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

class InsertEntriesTransaction(
    private val database: ConferenceStore,
    private val items: List<RTCPMeetingsMember>,
    private val key: String,
    private val values: Map<String, Pair<Long?, Long?>>
) {
    /**
     * Every insert and update in MemberSyncTransaction commits together or rolls back together.
     */
    suspend operator fun invoke() = database.participantQueries.transaction(
        body = MemberSyncTransaction(items, database, key, values)
    )
}
