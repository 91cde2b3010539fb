/*
 * Passes the controller's current conference id and the stored argument to
 * SaveScreenShareRequestCoroutine on the IO dispatcher; a null confId throws before any work
 * starts.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchMeetingDataLambda(private val controller: ConferenceController, private val argument: String) {
    suspend operator fun invoke() {
        val conferenceId = controller.state.confId!!
        withContext(Dispatchers.IO) {
            SaveScreenShareRequestCoroutine(controller.repository, conferenceId, argument).invoke()
        }
    }

}
