/*
 * Replaces the stored members of the controller's current conference with the RTCPMeetingsMember
 * entries of the given list, on the IO dispatcher; other entries are dropped.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal class MeetingTagsSender(private val owner: ConferenceController, private val items: List<Any?>) {
    suspend fun send() {
        val repository = owner.repository
        // confId!! throws if no conference id is set, before the repository is touched.
        val meetingId = owner.state.confId!!
        withContext(Dispatchers.IO) {
            repository.replaceMembers(meetingId, items.filterIsInstance<RTCPMeetingsMember>())
        }
    }
}
