/*
 * Maps a media connection type to a flow of that connection's state, taken from the controller's
 * media manager and wrapped as a client result.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf

internal class MediaConnectionStateProvider(val rtcpMeetingsRepository: ConferenceController) {
    /**
     * Upstream types read the outgoing audio, video and screen channels. Downstream types read
     * audioSession, streamSession and secondarySession, and DATA_CHANNEL reads mediaSession. When
     * the chosen object is null, the result is a one-value flow of NONE rather than a failure.
     */
    fun getMediaConnectionState(mediaConnectionType: MediaConnectionType): RTCPMeetingsClientResult<Flow<MediaConnectionState>> {
        // The media manager is read once, so every branch looks at the same manager instance.
        val mediaManager = rtcpMeetingsRepository.mediaManager
        // An exception thrown while the flow is selected is caught here and becomes a failure
        // result through toRTCPMeetingsClientResult.
        return runCatching {

            (
                    when (mediaConnectionType) {
                        // The channels expose the mutable _mediaConnectionState; wrapping it with
                        // asStateFlow hands callers a view they cannot set.
                        MediaConnectionType.AUDIO_UP_STREAM -> {
                            mediaManager.audioChannel?.let {
                                it._mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.VIDEO_UP_STREAM -> {
                            mediaManager.videoChannel?.let {
                                it._mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.SCREEN_SHARE_UP_STREAM -> {
                            mediaManager.screenChannel?.let {
                                it._mediaConnectionState.asStateFlow()
                            }
                        }

                        // The downstream sessions expose mediaConnectionState, which is also
                        // wrapped with asStateFlow before it is returned.
                        MediaConnectionType.AUDIO_DOWN_STREAM -> {
                            mediaManager.audioSession?.let {
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.VIDEO_DOWN_STREAM -> {
                            mediaManager.streamSession?.let {
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.SCREEN_SHARE_DOWN_STREAM -> {
                            mediaManager.secondarySession?.let {
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        // The data channel's state is read through its read-only view.
                        MediaConnectionType.DATA_CHANNEL -> {
                            mediaManager.mediaSession?.let {
                                // This value is returned without asStateFlow, so its own type is
                                // what the caller receives as the flow.
                                it.mediaConnectionState
                            }
                        }
                    }
                    )
                ?: flowOf(MediaConnectionState.NONE)
        }.toRTCPMeetingsClientResult()
    }
}
