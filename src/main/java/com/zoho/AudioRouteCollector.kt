/*
 * Reacts to media events from a flow. For audio sharing, it publishes whether the local track is
 * enabled as the speaking state. On a fresh start, it switches output from the earpiece to the
 * speaker when no wired headset is present. For screen share, it hands the event to the
 * sub-category's owner on the IO dispatcher. It ignores all other operations.
 */
package com.zoho

import com.zoho.rtcplatform.audiomanager.AudioSource
import com.zoho.rtcplatform.audiomanager.RTCPAudioManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class AudioRouteCollector(
    private val scope: CoroutineScope,
    private val owner: ConferenceController,
    private val subCategory: SubCategory,
) : FlowCollector<RTCPMeetingsMediaData> {
    override suspend fun emit(value: RTCPMeetingsMediaData) {
        when (value.mediaOperation) {
            MediaOperation.ShareAudio -> {
                // tryEmit never suspends, and a missing connection counts as not speaking.
                owner.state.mutableIsSpeaking.tryEmit(owner.mediaManager.connection?.isLocalTrackEnabled ?: false)
                // Reconnections keep the current route, and an earpiece with a wired headset
                // plugged in is left alone.
                if (!value.reconnection && RTCPAudioManager.instance().audioSource.data?.isEqualTo(AudioSource.EARPIECE()) == true
                    && RTCPAudioManager.instance().audioSource.data?.isWiredHeadsetConnected() == false
                ) {
                    // Launched in the given scope so emit returns at once while the route change
                    // runs on the main dispatcher.
                    scope.launch(Dispatchers.Main) {
                        RTCPAudioManager.instance().setAudioSource(AudioSource.SPEAKER())
                    }
                }
            }

            MediaOperation.Screenshare -> {
                scope.launch(Dispatchers.IO) {
                    // Runs in its own coroutine so the flow is not held up while the owner handles
                    // the share.
                    subCategory.owner.onScreenShareReceived(
                        subCategory.property,
                        subCategory.mediaList,
                        value.mediaOperation == MediaOperation.Screenshare,
                        value
                    )
                }
            }

            else -> Unit
        }
    }
}
