/*
 * Pushes a mute-all status into the repository by taking the conference id, restriction flag and
 * excluded ids from the response and running MemberListWriteCoroutine on the IO dispatcher.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConfigSyncLambda(
    private val controller: ConferenceController,
    private val muteAllInfo: HandleMuteAllStatusResponse
) {
    suspend fun invoke() {
        val repo = controller.repository
        // Throws NullPointerException when conferenceId is null; a null excludedIds becomes an
        // empty list.
        val confId = muteAllInfo.conferenceId!!
        val restricted = muteAllInfo.unMuteRestricted
        val excluded = muteAllInfo.excludedIds ?: emptyList()
        
        withContext(Dispatchers.IO) {
            MemberListWriteCoroutine(
                repository = repo,
                muteAll = restricted,
                conferenceId = confId,
                excludedIds = excluded
            ).run()
        }
    }
}
