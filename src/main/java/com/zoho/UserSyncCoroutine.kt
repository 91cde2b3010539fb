/*
 * For each incoming user id, replaces any still-active job in streamTimestamps with a newly
 * launched DelayedFetchJob on Dispatchers.IO. It then saves the id list for the current conference
 * and offers it to mutableParticipants.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun syncUsers(
    incomingData: RTCPMeetingsMediaData,
    conferenceViewModel: ConferenceController
) {
    // A null id list ends the call before any job, save or emit.
    val userIDs = incomingData.userIds ?: return
    userIDs.forEach { userId ->
        val currentUserSyncTimerTask = conferenceViewModel.state.streamTimestamps[userId] as? Job

        if (currentUserSyncTimerTask?.isActive == true) {
            currentUserSyncTimerTask.cancel()
            conferenceViewModel.state.streamTimestamps.remove(userId)
        }

        val syncTimer = conferenceViewModel.scope.launch(Dispatchers.IO) {
            DelayedFetchJob(conferenceViewModel, userId)(this)
        }

        conferenceViewModel.state.streamTimestamps[userId] = syncTimer
    }
    conferenceViewModel.repository.run {
        val confId = conferenceViewModel.state.confId!!
        withContext(Dispatchers.IO) {
            SaveStringListAction(this@run, confId, userIDs).run()
        }
    }

    conferenceViewModel.state.mutableParticipants.tryEmit(userIDs)
}
