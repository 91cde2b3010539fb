package com.zoho

import kotlin.NoWhenBranchMatchedException

internal class UpstreamStartJob(private val startTime: Long, private val stream: CallConnection.Stream, private val listener: RTCPMeetingsClientWebRtcStreamStateListener?) {
    fun run() {
        val stateTracker = stream.stateTracker
        // Maps by enum ordinal: 0 audio, 1 video, 2 screen share. Reordering the enum changes the
        // mapping, and any other ordinal throws.
        val streamKind: StreamKind = when (stream.mediaType.ordinal) {
            0 -> AudioUpstream("AUDIO_UPSTREAM")
            1 -> VideoUpstream("VIDEO_UPSTREAM")
            2 -> ScreenShareUpstream("SS_UPSTREAM")
            else -> throw NoWhenBranchMatchedException()
        }
        // Reports the stream as INTERMEDIATE, measured from startTime.
        reportStreamState(startTime, stateTracker, StreamState.INTERMEDIATE, streamKind, listener)
    }
}
