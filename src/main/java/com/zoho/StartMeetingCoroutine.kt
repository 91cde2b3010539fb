package com.zoho

import com.zoho.rtcplatform.logging.punch
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResultInternal
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun startMeetingCoroutine(
    meetingController: ConferenceController,
    conferenceId: String,
    userId: String,
    isRejoin: Boolean
): RTCPMeetingsClientResult<Unit>
{
    // START is punched unconditionally, but the matching END is punched only on success.
    punch(TimeLogCategory.INITIATE, TimeLogStep.START_API, TimeLogSubCategory.SUB_CATEGORY_START, getTimeMillis())
    CallStateUpdater.updateCallState(
        meetingController.getServerTimeMillis(),
        SubCategory.START_MEETING,
        LogLevel2.INTERMEDIATE,
        when {
            // Initial mute states are reported before the INITIATED state.
            meetingController.mediaManager.isAudioUnmuted() -> AudioInputUnmuteInfo("AUDIO_INPUT_UNMUTE")
            else -> AudioInputMuteInfo("AUDIO_INPUT_MUTE")
        }
    )
    CallStateUpdater.updateCallState(
        meetingController.getServerTimeMillis(),
        SubCategory.START_MEETING,
        LogLevel2.INTERMEDIATE,
        when {
            meetingController.mediaManager.isVideoUnmuted() -> VideoInputUnmuteEvent("VIDEO_INPUT_UNMUTE")
            else -> VideoInputMuteEvent("VIDEO_INPUT_MUTE")
        }
    )
    CallStateUpdater.updateCallState(
        meetingController.getServerTimeMillis(),
        SubCategory.START_MEETING,
        LogLevel2.INITIATED
    )
    // Server time is read first. prepareConference and startMeeting run only if that read
    // succeeded.
    val result = withContext(Dispatchers.IO) {
        meetingController.readServerTime()
    }.map {
        meetingController.prepareConference(meetingController.state.currentConferenceId)
        val startTime = CallStateUpdater.getStartTime(SubCategory.START_MEETING)
        withContext(Dispatchers.IO) {
            meetingController.startMeeting(conferenceId, userId, startTime, isRejoin)
        }
    }
    var result2 = toRTCPMeetingsClientResultInternal(result)
    if (!result2.isSuccess()) {
        // On failure, any job stored under the current conference id is cancelled. If there is no
        // entry, the safe call does nothing.
        val error = result2.getError() as RTCPMeetingsClientResult.Error
        (meetingController.state.conferenceJobs[meetingController.state.currentConferenceId] as Job?)?.cancel()
        CallStateUpdater.reportError(
            meetingController.getServerTimeMillis(),
            SubCategory.START_MEETING,
            error
        )
    }
    if (result2.isSuccess()) {
        // After a successful start, timing moves on to waiting for HANDLE_CONFERENCE_START.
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
