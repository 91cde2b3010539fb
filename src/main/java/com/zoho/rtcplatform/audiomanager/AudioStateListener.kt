/*
 * Reacts to Bluetooth connection changes by choosing a route and applying it with
 * updateAudioSourceAuto; its (Boolean, Boolean) -> Unit shape matches
 * AudioManagerCore.onAudioChange. A failed result is rethrown as an exception to the caller.
 */
package com.zoho.rtcplatform.audiomanager

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientException

internal class AudioStateListener(
    private val outputAudioEnabled: () -> Boolean,
    private val audioManagerImpl: RTCPAudioManagerImpl,
    private val isVideoDisabled: () -> Boolean,
) : (Boolean, Boolean) -> Unit {
    override fun invoke(isBluetoothConnected: Boolean, isAutoRouting: Boolean) {
        // The automatic choice applies only when auto routing is on and output audio is enabled;
        // otherwise the published route is applied again unchanged.
        if (isAutoRouting && outputAudioEnabled()) {
            // A connect goes to Bluetooth. A disconnect while on Bluetooth returns to
            // previousAudioSource, with NONE turned into earpiece or speaker, and a disconnect on
            // any other route reapplies that route with the same NONE default. Without an
            // AudioManagerCore instance both comparisons are false and nothing is applied.
            if (isBluetoothConnected) {
                val result = audioManagerImpl.updateAudioSourceAuto(AudioSource.BLUETOOTH())
                if (!result.isSuccess()) {
                    throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                }
            } else if (
                AudioManagerCore.instance?.audioSourceState?.value?.isEqualTo(AudioSource.BLUETOOTH()) == true
            ) {
                AudioManagerCore.instance?.previousAudioSource?.let {
                    val result = audioManagerImpl.updateAudioSourceAuto(
                        AudioSourceResolver.withDefaultSource(it, isVideoDisabled)
                    )
                    if (!result.isSuccess()) {
                        throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                    }
                }
            } else if (AudioManagerCore.instance?.audioSourceState?.value?.isEqualTo(
                    AudioSource.BLUETOOTH()
                ) == false
            ) {
                AudioManagerCore.instance?.audioSourceState?.value?.let {
                    val result = audioManagerImpl.updateAudioSourceAuto(
                        AudioSourceResolver.withDefaultSource(it, isVideoDisabled)
                    )
                    if (!result.isSuccess()) {
                        throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                    }
                }
            }
        } else {
            // Reapplies the current route as it is; nothing happens when no instance exists.
            AudioManagerCore.instance?.audioSourceState?.value?.let {
                val result = audioManagerImpl.updateAudioSourceAuto(it)
                if (!result.isSuccess()) {
                    throw (result.error as RTCPMeetingsClientResult.Error).toRTCPMeetingsClientException()
                }
            }
        }

    }
}
