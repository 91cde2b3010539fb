package com.zoho

import com.zoho.rtcplatform.audiomanager.RTCPAudioManager
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult

/**
 * Initializes the audio session with the audio manager, optionally releasing it
 * first.
 */
internal class AudioSessionInitTask(
    private val releaseFirst: Boolean,
    private val meetingSession: ConferenceController,
) {

    /**
     * Optionally releases the audio manager, then initializes the audio session
     * and returns its result.
     */
    fun execute(): RTCPMeetingsClientResult<Unit?> {
        // Release runs before init so the session is initialized afresh, not released right after.
        if (releaseFirst) {
            RTCPAudioManager.instance().release()
        }
        // The result is passed back unchanged.
        return RTCPAudioManager.instance().initAudioSession(
            ConferenceVideoRestrictedCheck(meetingSession),
            ContextProviderLambda(meetingSession)
        )
    }
}
