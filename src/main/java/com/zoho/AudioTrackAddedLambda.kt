/*
 * Handles one track event for a DownStreamConnection. If the receiver's track is an
 * AudioStreamTrack, it is enabled only when the audio manager's current source is not NONE, then
 * added to the owner's audioTracks and logged. A debug line is written for every event.
 */
package com.zoho

import com.zoho.rtcp_core.connection.AudioStreamTrack
import com.zoho.rtcp_core.connection.MediaStream
import com.zoho.rtcp_core.connection.TrackEvent
import com.zoho.rtcplatform.audiomanager.AudioSource
import com.zoho.rtcplatform.audiomanager.RTCPAudioManager
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

/**
 * Lambda that fires when an audio track arrives from the peer connection.
 */
internal class AudioTrackAddedLambda(
    private val event: TrackEvent,
    private val owner: DownStreamConnection
) {
    fun handleTrack() {
        // Expects the event to carry at least one stream, because streams[0] throws on an empty
        // list.
        val streamId = event.streams[0].id
        val track = event.transceiver.receiver.track

        (track as? AudioStreamTrack)?.also {
            it.setEnabled(RTCPAudioManager.instance().audioSource.data !is AudioSource.NONE)
        }?.also { audioTrack ->
            owner.audioTracks.add(audioTrack)
            RTCPMeetingsClient.logger?.also { logger ->
                logger.logD(
                    DownStreamConnection::class.simpleName,
                    "Downstream audio created for " + "streamId=$streamId"
                )
            }
        }
        // This also runs for non-audio tracks, which print null in place of the audio track.
        DebugLogger.debug(
            message = "DownStreamConnection observers onTrack audioTracks ${owner.audioTracks} audioTrack ${track as? AudioStreamTrack}"
        )
    }
}
