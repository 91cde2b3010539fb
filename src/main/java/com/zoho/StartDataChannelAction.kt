/*
 * Launches the START_MEETING flow on the controller's scope without waiting for it. Only a failure
 * to launch is caught, and the resulting wrapped value is discarded.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class StartDataChannelAction(
    private val client: ConferenceController
) {
    suspend fun run() {
        runCatching<Unit> {
            client.scope.launch(Dispatchers.IO) {
                SubCategoryFlowLauncher(client, SubCategory.START_MEETING)()
            }
        }.toRTCPMeetingsClientResult()
    }
}
