package com.zoho

import com.zoho.rtcplatform.audiomanager.RTCPAudioManager

internal class AudioSessionInitLambda(
    private val controller: ConferenceController
) {
    suspend fun invoke(): Any? {
        // Releases the current audio session before starting a new one.
        RTCPAudioManager.instance().release()
        return RTCPAudioManager.instance().initAudioSession(
            { controller.isConferenceVideoRestricted() },
            ContextProviderLambda(controller)
        )
    }
}
