/*
 * Asks the audio manager from RTCPAudioManager.instance() to set the speaker as source through
 * updateAudioSourceAuto.
 */
package com.zoho

import com.zoho.rtcplatform.audiomanager.AudioSource
import com.zoho.rtcplatform.audiomanager.RTCPAudioManager

internal suspend fun setSpeakerAudioSourceCall() {
    RTCPAudioManager.instance().updateAudioSourceAuto(AudioSource.SPEAKER())
}
