/*
 * Applies an unmute-restriction message to the stored members on the IO dispatcher. The message's
 * audio block sets the restricted flag for every member of the conference except the listed ids.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadParticipantRequestLambda(val controller: ConferenceController, val request: HandleUnMuteRestrictionStatusResponse) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository: ConferenceStore = controller.repository
        // Throws if the message has no conference id.
        val conferenceId: String = request.conferenceId!!
        val audio: ExcludedIdsConfig? = request.audio
        // A missing audio block means not restricted.
        val unMuteRestricted: Boolean = audio != null && audio.unMuteRestricted
        val excludedIds: List<String>?
        if (audio != null) {
            excludedIds = audio.excludedIds
        } else {
            excludedIds = null
        }

        // A null exclusion list becomes an empty list, so no member is exempted.
        val ids: List<String>
        if (excludedIds == null) {
            ids = emptyList()
        } else {
            ids = excludedIds
        }

        withContext(Dispatchers.IO) { repository.database.meetingsMemberQueries.setAudioRestrictedExcept(unMuteRestricted, conferenceId, ids) }
    }
}
