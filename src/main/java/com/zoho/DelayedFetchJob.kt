package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Waits one second, then runs the update on the IO dispatcher if the scope is still active.
internal class DelayedFetchJob(private val meetingModel: ConferenceController, private val url: String){

    suspend operator fun invoke(scope: CoroutineScope){
        delay(1_000L)
        if (scope.isActive){
            // Throws if confId is still null when the delay ends; the isActive check does not
            // cover this.
            withContext(Dispatchers.IO) { MemberRoleUpdateTask(meetingModel.repository, meetingModel.state.confId!!, url).run() }
        }
    }
}
