/*
 * Builds the local camera track for a call connection and stores each stage on the holder: the
 * user-media stream, the track looked up by id, and a wrapper pairing it with a sink. It then
 * installs a camera-disconnect listener. Any exception is logged, not rethrown, so the holder may
 * be left partly filled.
 */
package com.zoho

import android.util.Log
import com.zoho.rtcp_core.connection.MediaDevices
import com.zoho.rtcp_core.connection.VideoStreamTrack
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import com.zoho.rtcp_core.rtcp.VideoSink
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPMeetingVideo

internal class CreateLocalVideoTrack(
    private val trackId: Long,
    private val holder: CallConnection,
    private val captureSpec: VideoCaptureSpec,
    private val enabled: Boolean,
    private val onStateChanged: () -> Unit
) {
    suspend operator fun invoke() {
        try {
            // The same id requests and then looks up the track; trackId 3 gives
            // rtcp_local_video_track3.
            val videoTrackId = "rtcp_local_video_track$trackId"
            holder.mediaStream = MediaDevices.getUserMedia(
                trackId = videoTrackId,
                video = true,
                videoCaptureSpec = captureSpec
            )

            // The safe cast leaves cameraTrack null if the stream is missing or the track is not a
            // video track, so later steps are skipped.
            holder.cameraTrack = holder
                .mediaStream
                ?.getTrackById(videoTrackId) as? VideoStreamTrack

            val videoSink = VideoSink("", null, false)

            holder.cameraTrack?.setEnabled(enabled)
            holder.cameraTrack?.addSink(videoSink)

            // Mirroring is on only when isFrontCam returns true; null counts as false.
            holder.rtcpVideo = holder.cameraTrack?.let { videoTrack ->
                RTCPMeetingVideo(
                    videoTrack = videoTrack,
                    videoSinkDetails = videoSink.getVideoSinkDetails(),
                    videoSink = videoSink,
                    mirrorVideo = videoTrack.isFrontCam() == true
                )
            }

            MediaDevices.setCameraStateListener(CameraDisconnectCallback(holder, onStateChanged))

            RTCPMeetingsClient.logger?.logD(
                holder::class.simpleName,
                "Video track created=${holder.rtcpVideo != null}"
            )
        } catch (e: Exception) {
            Log.e("RTCP_Meetings_Client", "video track creation failed", e)
            RTCPMeetingsClient.logger?.logE(
                holder::class.simpleName,
                "Video track creation failed with ${e.stackTraceToString()}"
            )
        }
    }
}
