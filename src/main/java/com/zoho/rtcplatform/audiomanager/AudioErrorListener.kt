/*
 * Reacts to an audio error callback, which carries a speaker flag, by choosing an audio source and
 * applying it through RTCPAudioManagerImpl.updateAudioSourceAuto. The choice depends on whether
 * output audio is enabled, on the current source in AudioManagerCore.instance's audioSourceState,
 * and on its previousAudioSource. A failed switch is rethrown as an exception rather than
 * returned, so the code that calls invoke receives the error.
 */
package com.zoho.rtcplatform.audiomanager

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientException

internal class AudioErrorListener(private val outputAudioEnabled: () -> Boolean, private val audioManager: RTCPAudioManagerImpl) : (Boolean) -> Unit {
    override fun invoke(speakerTurnedOn: Boolean) {
        if (outputAudioEnabled()) {
            if (speakerTurnedOn) {
                val result = audioManager.updateAudioSourceAuto(AudioSource.EARPIECE())
                if (!result.isSuccess()) {
                    // The cast assumes a failed result carries an RTCPMeetingsClientResult.Error;
                    // any other error type would raise ClassCastException here instead.
                    throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                }
            } else {
                // Bluetooth is restored only when it is connected now and was also the previous
                // source. A null AudioManagerCore.instance makes both checks false, so control
                // falls through to the later branches.
                if (AudioManagerCore.instance?.audioSourceState?.value?.isBluetoothConnected == true && AudioManagerCore.instance?.previousAudioSource?.isEqualTo(AudioSource.BLUETOOTH()) == true) {
                    val result = audioManager.updateAudioSourceAuto(AudioSource.BLUETOOTH())
                    if (!result.isSuccess()) {
                        throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                    }
                } else if (AudioManagerCore.instance?.previousAudioSource?.isWiredHeadsetConnected == true) {
                    val result = audioManager.updateAudioSourceAuto(AudioSource.SPEAKER())
                    if (!result.isSuccess()) {
                        throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                    }
                } else {
                    // Otherwise the current source is re-applied. If the instance or its state is
                    // null, nothing is switched and no error is raised.
                    AudioManagerCore.instance?.audioSourceState?.value?.let {
                        val result = audioManager.updateAudioSourceAuto(it)
                        if (!result.isSuccess()) {
                            throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                        }
                    }
                }
            }
        } else {
            AudioManagerCore.instance?.audioSourceState?.value?.let {
                val result = audioManager.updateAudioSourceAuto(it)
                if (!result.isSuccess()) {
                    throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                }
            }
        }
    }
}
