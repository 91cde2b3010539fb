/*
 * Builds a screen share video track for a call connection. It requests a screen-capture media
 * stream, stores that stream and its track on the connection, enables the track and logs the
 * result. Any exception is logged instead of thrown.
 */
package com.zoho

import android.util.Log
import com.zoho.rtcp_core.connection.MediaDevices
import com.zoho.rtcp_core.connection.VideoStreamTrack
import com.zoho.rtcplatform.meetingsclient.domain.entities.VideoCaptureSpec
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

internal suspend fun CallConnection.createScreenShareTrack(sessionId: Long, videoCaptureSpec: VideoCaptureSpec): Unit? {
    // The same id is used to request the stream and to look the track up in it.
    val screenShareTrackId = "rtcp_screen_share_track${sessionId}"
    return try {
        val mediaStream = MediaDevices.getUserMedia(
            trackId = screenShareTrackId,
            isScreenShare = true,
            videoCaptureSpec = videoCaptureSpec
        )
        this.mediaStream = mediaStream
        // The safe cast leaves the track null if the stream is null or has no video track with
        // that id, and the debug log then reports false.
        this.screenShareTrack =
            this.mediaStream?.getTrackById(screenShareTrackId) as? VideoStreamTrack
        this.screenShareTrack?.setEnabled(true)
        RTCPMeetingsClient.logger?.logD(
            tag = this::class.simpleName,
            message = "Screen share track created=${this.screenShareTrack != null}",
        )
    } catch (ex: Exception) {
        Log.e("RTCP_Meetings_Client", "screen share track creation failed", ex)
        RTCPMeetingsClient.logger?.logE(
            tag = this::class.simpleName,
            message = "Screen share track creation failed with ${ex.stackTraceToString()}",
        )
    }
}
