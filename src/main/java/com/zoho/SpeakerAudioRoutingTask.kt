/*
 * A suspend job that asks the RTCPAudioManager singleton to route audio to the speaker, on the
 * caller's dispatcher.
 */
package com.zoho

import com.zoho.rtcplatform.audiomanager.AudioSource
import com.zoho.rtcplatform.audiomanager.RTCPAudioManager
import kotlinx.coroutines.CoroutineScope

internal class SpeakerAudioRoutingTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RTCPAudioManager.instance().updateAudioSourceAuto(AudioSource.SPEAKER())
    }
}
