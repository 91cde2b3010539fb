package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionState
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaConnectionType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf

public class MediaConnectionStateProvider(public val rtcpMeetingsRepository: ConferenceController) {
    /**
     * A channel or session that does not exist yet gives a one-shot flow of NONE. That flow does
     * not follow a session created later.
     */
    fun getMediaConnectionState(mediaConnectionType: MediaConnectionType): RTCPMeetingsClientResult<Flow<MediaConnectionState>> {
        // This cast is outside runCatching, so a wrong controller type throws instead of becoming
        // a failure result.
        val mediaManager = (rtcpMeetingsRepository as ConferenceControllerImpl).mediaManager
        return runCatching {

            (
                    when (mediaConnectionType) {
                        MediaConnectionType.AUDIO_CHANNEL -> {
                            mediaManager.audioChannel?.let {
                                // asStateFlow exposes a read-only view, so callers cannot change
                                // the connection state.
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.VIDEO_CHANNEL -> {
                            mediaManager.videoChannel?.let {
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.SCREEN_CHANNEL -> {
                            mediaManager.screenChannel?.let {
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.AUDIO -> {
                            mediaManager.audioSession?.let {
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.STREAM -> {
                            mediaManager.streamSession?.let {
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        MediaConnectionType.SECONDARY -> {
                            mediaManager.secondarySession?.let {
                                it.mediaConnectionState.asStateFlow()
                            }
                        }

                        // BACKUP reads mediaSession's connectionState, while every other type
                        // reads mediaConnectionState.
                        MediaConnectionType.BACKUP -> {
                            mediaManager.mediaSession?.let {
                                it.connectionState.asStateFlow()
                            }
                        }
                    }
                    )
                ?: flowOf(MediaConnectionState.NONE)
        }.toRTCPMeetingsClientResult()
    }
}
