package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl

internal class UpdateAudioStatusContinuation(private val owner: RTCPMeetingsClientImpl) {
    /**
     * Updates the audio status to disabled (enable false).
     */
    suspend fun resume() = owner.updateAudioStatus(false)
}
