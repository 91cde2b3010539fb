/*
 * Wires a newly received downstream video track into the connection's stream map, keyed by the id
 * of the event's first stream. In screen-share mode it reports the stream id, drops every held
 * video and hooks first-frame notification onto the new sink. Otherwise it only replaces an
 * existing entry with the same id. The track is attached to a fresh sink and stored only if it is
 * a video track.
 */
package com.zoho

import com.zoho.rtcp_core.connection.TrackEvent
import com.zoho.rtcp_core.connection.VideoStreamTrack
import com.zoho.rtcp_core.rtcp.VideoSink
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPMeetingVideo

internal class DownstreamTrackHandler(
    private val event: TrackEvent,
    private val connection: DownStreamConnection,
) {
    suspend fun run() {
        // Only the first stream of the event is used; an event with no streams throws here.
        val streamId = event.streams[0].id
        val isScreenShare = connection.mediaConnectionMode == MediaConnectionMode.SCREEN_SHARE
        val videoSink = VideoSink(streamId, event.receiver, isScreenShare)
        if (connection.mediaConnectionMode == MediaConnectionMode.SCREEN_SHARE) {
            connection.downStreamState?.onScreenShareStreamId(streamId)
            // A screen share replaces every video the connection held before
            connection.videoStreams.values.forEach { it.videoSink.stopMuteDetector() }
            connection.videoStreams.clear()
            videoSink.onFirstFrameReceived = connection::onFirstFrameReceived
        } else if (connection.videoStreams.containsKey(streamId)) {
            // The old sink's mute detector is stopped before its entry is dropped, so a re-sent
            // stream id leaves only the new sink tracked.
            connection.videoStreams[streamId]?.videoSink?.stopMuteDetector()
            connection.videoStreams.remove(streamId)
        }
        // A non-video track stores nothing for this id, even though any earlier entry was already
        // removed above.
        val videoTrack = event.transceiver.receiver.track as? VideoStreamTrack
        if (videoTrack != null) {
            videoTrack.addSink(videoSink)
            connection.videoStreams[streamId] = RTCPMeetingVideo(
                videoTrack,
                videoSink.getVideoSinkDetails(),
                videoSink,
            )
            RTCPMeetingsClient.logger?.logD(
                connection::class.simpleName,
                "Downstream video created for streamId=$streamId, meetingVideo=${connection.videoStreams[streamId] != null}"
            )
        }
        DebugLogger.debug(message = "DownStreamConnection observers onTrack meetingVideos ${connection.videoStreams} videoTrack $videoTrack")
    }
}
