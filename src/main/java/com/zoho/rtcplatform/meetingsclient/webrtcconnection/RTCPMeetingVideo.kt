/*
 * Bundles a video track with a video sink and its details, plus mobile screen-share and mirroring
 * flags that both default to false.
 */
package com.zoho.rtcplatform.meetingsclient.webrtcconnection

import com.zoho.rtcp_core.connection.VideoStreamTrack
import com.zoho.rtcp_core.rtcp.VideoSink
import com.zoho.rtcp_core.rtcp.VideoSinkDetails

data class RTCPMeetingVideo(
    val videoTrack: VideoStreamTrack,
    val videoSinkDetails: VideoSinkDetails,
    val videoSink: VideoSink,
    val isMobileScreenShare: Boolean = false,
    val mirrorVideo: Boolean = false
)
