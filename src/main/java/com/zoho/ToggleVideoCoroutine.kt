/*
 * Turns local video on or off, saves the new flag, and, only while the meeting is CONNECTED, sends
 * the matching request to the server with analytics around it. The media change is launched on the
 * Main dispatcher, and the repository write and network call run on IO. If the server call fails,
 * the error is logged and reported, then thrown as RTCPMeetingsClientException.
 */
package com.zoho

import android.util.Log
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsState
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ConferenceController.toggleVideoCoroutine(enabled: Boolean) {
    // Only errors thrown while launching are caught here. setVideoEnabled runs in its own
    // coroutine, and this function does not wait for it.
    runCatching<Unit> {
        mediaManager.scope.launch(Dispatchers.Main) {
            mediaManager.setVideoEnabled(enabled)
        }
    }.toRTCPMeetingsClientResult()

    // Both values are unwrapped with !!, so a missing conference id, configuration or user id
    // throws before anything is saved.
    val conferenceId = state.confId!!
    val userId = state.configurations?.userId!!
    withContext(Dispatchers.IO) {
        repository.updateIsVideoEnabled(
            enabled,
            userId,
            conferenceId
        )
    }
    // In any other state the change stays local and saved, and nothing reaches the server or
    // analytics.
    if (state.currentState.value == RTCPMeetingsState.CONNECTED) {
        val subCategory = if (enabled) SubCategory.ENABLE_VIDEO else SubCategory.DISABLE_VIDEO
        val serverTimeMillis = getServerTimeMillis()
        RtcpAnalytics.reportMessage(
            serverTimeMillis,
            subCategory,
            LogLevel.INITIATED
        )
        // The conference id is read again after the IO suspension, so it may differ from the value
        // saved above.
        val requestConferenceId = state.confId!!
        val latestTimestamp = RtcpAnalytics.getLatestTimestamp(subCategory)
        val returnValues = withContext(Dispatchers.IO) {
            // enabled picks the request: unmuteVideoRequest is a direct call, while
            // MuteVideoRequest is built and then invoked.
            if (enabled) {
                unmuteVideoRequest(
                    "enableVideo",
                    api,
                    requestConferenceId,
                    latestTimestamp
                )
            } else {
                MuteVideoRequest(
                    "disableVideo",
                    api,
                    requestConferenceId,
                    latestTimestamp
                )()
            }
        }
        val clientResult = ResponseMapper.toClientResult(returnValues)
        if (clientResult.isSuccess()) {
            val videoChannel = mediaManager.videoChannel
            // Enabling with a video channel that has a camera track but no peer connection hands
            // off to enableVideo. It returns early, so no COMPLETED report is sent from here.
            if (enabled && videoChannel != null && videoChannel.peerConnection == null && videoChannel.cameraTrack != null) {
                enableVideo(SubCategory.ENABLE_VIDEO, false)
                return
            }
            RtcpAnalytics.reportMessage(
                getServerTimeMillis(),
                subCategory,
                LogLevel.COMPLETED
            )
        } else {
            // A failed result is taken to always carry an error; a null one would throw here.
            val error = clientResult.error!!
            Log.e(
                "RTCP_Meetings_Client",
                error.toString(),
                error.cause
            )
            RtcpAnalytics.reportFailure(
                getServerTimeMillis(),
                subCategory,
                error
            )
            throw RTCPMeetingsClientException(
                error.toString(),
                error.cause
            )
        }
    }
}
