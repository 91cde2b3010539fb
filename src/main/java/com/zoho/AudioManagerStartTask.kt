/*
 * Picks an audio source from the manager's previous source and the video-disabled provider,
 * switches to it as a choice the user did not make, then turns auto routing on.
 */
package com.zoho

import com.zoho.rtcplatform.audiomanager.AudioManagerCore
import com.zoho.rtcplatform.audiomanager.AudioSourceResolver

private class AudioManagerStartTask(private val audioManager: AudioManagerCore) {
    suspend operator fun invoke() {
        val audioSource = AudioSourceResolver.withDefaultSource(
            audioManager.previousAudioSource,
            AudioManagerCore.videoDisabledProvider
        )

        audioManager.switchAudioSource(
            audioSource = audioSource,
            hasUserSelected = false
        )

        audioManager.isAutoRouting = true
    }
}
