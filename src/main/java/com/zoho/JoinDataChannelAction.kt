/*
 * Starts the data channel join or reconnect flow in the background and wraps the launch outcome as
 * a client result.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class JoinDataChannelAction(private val meetingSession: ConferenceController, private val request: ConferenceInfo) {
    suspend operator fun invoke() {
        // A reconnect request runs RECONNECT_DATA_CHANNEL; any other request runs JOIN_MEETING.
        val subCategory = if (request.isReconnect) SubCategory.RECONNECT_DATA_CHANNEL else SubCategory.JOIN_MEETING
        val result: Result<Unit> = try {
            // launch returns at once, so success here only means the flow was started on IO in the
            // session scope.
            meetingSession.scope.launch(Dispatchers.IO) {
                SubCategoryFlowLauncher(meetingSession, subCategory).invoke()
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.toRTCPMeetingsClientResult()
    }
}
