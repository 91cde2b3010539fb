package com.zoho

import com.zoho.rtcplatform.audiomanager.RTCPAudioManager

class AudioSessionInitLambda(
    private val controller: ConferenceController
) {
    suspend fun invoke(): Any? {
        // Releases the current audio session before starting a new one. The second callback
        // ignores its argument and returns the whole controller state.
        RTCPAudioManager.instance().release()
        return RTCPAudioManager.instance().initAudioSession(
            { isRestricted -> controller.isConferenceVideoRestricted(isRestricted) },
            { stateForRestriction -> controller.getState() }
        )
    }
}
