/*
 * Creates a local media stream whose audio track id contains the timestamp, looks that track up by
 * id, stores both on the connection, applies the enabled flag and logs whether a track was found.
 */
package com.zoho

import com.zoho.rtcp_core.connection.AudioStreamTrack
import com.zoho.rtcp_core.connection.MediaDevices
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope

/**
 * Creates the local audio stream and stores its audio track on the connection.
 */
internal class CreateLocalAudioTrackLambda(
    private val timestamp: Long,
    private val client: CallConnection,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val trackId: String = "rtcp_local_audio_track$timestamp"
        client.mediaStream = MediaDevices.getUserMedia(trackId, true)
        // The safe cast yields null if the id is absent or the track is not audio, and the
        // following setEnabled is then skipped.
        client.audioTrack = client.mediaStream?.getTrackById(trackId) as? AudioStreamTrack
        client.audioTrack?.setEnabled(enabled)
        RTCPMeetingsClient.logger?.logD(client::class.simpleName, "Audio track created=" + (client.audioTrack != null))
    }
}
