/*
 * Implements RTCPAudioManager on top of the shared AudioManagerCore singleton and
 * AudioSessionController. Each override is wrapped in runCatching and converted with
 * toRTCPMeetingsClientResult, so thrown exceptions come back as result values. initAudioSession
 * installs the change and error listeners, initialises the session, takes audio focus and picks a
 * default source. release gives up focus, resets the core and disposes. updateAudioSource and
 * updateAudioSourceAuto differ only in the flag passed to switchAudioSource.
 */
package com.zoho.rtcplatform.audiomanager

import com.zoho.AudioSessionController
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.flow.Flow

internal class RTCPAudioManagerImpl : RTCPAudioManager() {

    override val audioSource: RTCPMeetingsClientResult<AudioSource>
        get() = runCatching {
            // The !! turns a missing core instance into a NullPointerException, which runCatching
            // reports as an error result.
            return@runCatching AudioManagerCore.instance!!.audioSourceState.value
        }.toRTCPMeetingsClientResult()

    override val audioSourceObservable: RTCPMeetingsClientResult<Flow<AudioSource>>
        get() = runCatching<Flow<AudioSource>> {
            return@runCatching AudioManagerCore.instance!!.audioSourceState
        }.toRTCPMeetingsClientResult()

    override fun initAudioSession(
        isVideoDisabled: () -> Boolean,
        isOutputAudioEnabled: () -> Boolean
    ): RTCPMeetingsClientResult<Unit?> {
        return runCatching {
            // The listeners are set before the session starts and replace any set by an earlier
            // call. Both receive this instance, so their switches go back through
            // updateAudioSourceAuto.
            AudioManagerCore.onAudioChange = AudioStateListener(isOutputAudioEnabled, this, isVideoDisabled)
            AudioManagerCore.onAudioError = AudioErrorListener(isOutputAudioEnabled, this)
            val sessionResult = AudioSessionController.initAudioManager(isVideoDisabled)
            if (sessionResult.isSuccess()) {
                AudioSessionController.requestAudioFocus(false)
                // Update AudioSource
                val currentAudioSource = AudioManagerCore.instance?.audioSourceState?.value
                // A default source is picked only when none is set yet (null or NONE) and output
                // audio is on. For example, state NONE with output enabled and video disabled
                // gives EARPIECE; the same with video enabled gives SPEAKER.
                val turnedOnSpeakerEnabled = (currentAudioSource == null || currentAudioSource.isEqualTo(AudioSource.NONE())) && isOutputAudioEnabled()
                if (turnedOnSpeakerEnabled) {
                    if (isVideoDisabled()) {
                        val updateResult = updateAudioSourceAuto(AudioSource.EARPIECE())
                        if (!updateResult.isSuccess()) {
                            throw (updateResult.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                        }
                    } else {
                        val updateResult = updateAudioSourceAuto(AudioSource.SPEAKER())
                        if (!updateResult.isSuccess()) {
                            throw (updateResult.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                        }
                    }
                }
            }
            // A failed session init skips focus and the default source, and its error is rethrown
            // here so that runCatching reports it.
            if (!sessionResult.isSuccess()) {
                throw (sessionResult.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
            }
            Unit
        }.toRTCPMeetingsClientResult()
    }

    override fun release(): RTCPMeetingsClientResult<Unit?> {
        return runCatching {
            AudioSessionController.releaseAudioFocus()
            AudioManagerCore.instance?.resetAudio()
            // The steps run in order, so an exception in an earlier step skips both the reset and
            // dispose.
            dispose()
        }.toRTCPMeetingsClientResult()
    }

    override fun updateAudioSource(audioSource: AudioSource): RTCPMeetingsClientResult<Unit?> {
        return runCatching {
            // With no core instance, the safe call skips the switch and the call still reports
            // success.
            AudioManagerCore.instance?.switchAudioSource(audioSource, true)
            Unit
        }.toRTCPMeetingsClientResult()
    }

    override fun updateAudioSourceAuto(audioSource: AudioSource): RTCPMeetingsClientResult<Unit?> {
        return runCatching {
            // AudioErrorListener and initAudioSession use this variant, which passes false instead
            // of true.
            AudioManagerCore.instance?.switchAudioSource(audioSource, false)
            Unit
        }.toRTCPMeetingsClientResult()
    }
}
