/*
 * Starts a meeting by logging start timing and analytics, connecting the controller, and running
 * the start API call only if the connection succeeds. It then turns the combined result into the
 * public result type. On failure it cancels the job kept under the retry-start key and reports the
 * error. On success it closes the start timing and opens the timing for the conference-start
 * callback.
 */
package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResultInternal
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal suspend fun startMeetingCoroutine(
    meetingController: ConferenceController,
    conferenceId: String,
    userId: String,
    isRejoin: Boolean
): RTCPMeetingsClientResult<Unit>
{
    // Opens the start-API timing; the matching SUB_CATEGORY_END punch is made only when the final
    // result succeeds.
    punch(TimeLogCategory.INITIATE, TimeLogStep.START_API, TimeLogSubCategory.SUB_CATEGORY_START, getTimeMillis())
    // Records, as an unmute or a mute event, whether the audio input is open at the moment the
    // start begins.
    RtcpAnalytics.reportMessage(
        meetingController.getServerTimeMillis(),
        SubCategory.START_MEETING,
        LogLevel.INTERMEDIATE,
        when {
            meetingController.mediaManager.isAudioSessionOpen() -> AudioInputUnmuteInfo("AUDIO_INPUT_UNMUTE")
            else -> AudioInputMuteInfo("AUDIO_INPUT_MUTE")
        }
    )
    RtcpAnalytics.reportMessage(
        meetingController.getServerTimeMillis(),
        SubCategory.START_MEETING,
        LogLevel.INTERMEDIATE,
        when {
            meetingController.mediaManager.isVideoSessionOpen() -> VideoInputUnmute("VIDEO_INPUT_UNMUTE")
            else -> VideoInputMuteEvent("VIDEO_INPUT_MUTE")
        }
    )
    RtcpAnalytics.reportMessage(
        meetingController.getServerTimeMillis(),
        SubCategory.START_MEETING,
        LogLevel.INITIATED
    )
    val connected = withContext(Dispatchers.IO) {
        meetingController.connect()
    }
    // A failed connection skips the API call, and its failure is carried over into a Unit-typed
    // result.
    val result = if (connected.isSuccess()) {
        // The job registered under retryStartKey here is the one cancelled further down if the
        // overall outcome fails.
        meetingController.replaceJob(meetingController.state.retryStartKey)
        // Read after the START_MEETING reports above and passed to the API call.
        val startTime = RtcpAnalytics.getLatestTimestamp(SubCategory.START_MEETING)
        connected.copy(withContext(Dispatchers.IO) {
            StartMeetingApiCall(meetingController, conferenceId, userId, startTime, isRejoin).start()
        })
    } else connected.copy<RTCPMeetingsClientResult<Unit>>()
    var result2 = result.toRTCPMeetingsClientResultInternal()
    if (!result2.isSuccess()) {
        // Reached only for a non-success result, whose error is cast to
        // RTCPMeetingsClientResult.Error for the failure report.
        val error = result2.error as RTCPMeetingsClientResult.Error
        (meetingController.state.streamSubscriptions[meetingController.state.retryStartKey] as Job?)?.cancel()
        RtcpAnalytics.reportFailure(
            meetingController.getServerTimeMillis(),
            SubCategory.START_MEETING,
            error
        )
    }
    if (result2.isSuccess()) {
        punch(TimeLogCategory.INITIATE, TimeLogStep.START_API, TimeLogSubCategory.SUB_CATEGORY_END, getTimeMillis())
        punch(
            TimeLogCategory.INITIATE,
            TimeLogStep.WMS_CALLBACK,
            TimeLogSubCategory.SUB_CATEGORY_START,
            getTimeMillis(),
            "HANDLE_CONFERENCE_START"
        )
    }
    return result2
}
