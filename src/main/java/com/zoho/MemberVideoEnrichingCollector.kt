package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

/**
 * Collector that enriches RTCPMeetingsMember objects with MeetingVideo before emitting downstream.
 */
internal class MemberVideoEnrichingCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<RTCPMeetingsMember?>,
    private val controller: ConferenceController
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // This cast throws if an upstream value is neither null nor an RTCPMeetingsMember.
        val member = value as RTCPMeetingsMember?
        if (member != null) {
            // This replaces any existing meetingVideo with the screen-share downstream's video,
            // and sets it to null when there is no such connection.
            member.meetingVideo =
                controller.mediaManager.secondarySession?.getRemoteVideo("", "", false)?.copy(isMobileScreenShare = controller.state.clientType == "mobile")
        }
        if (member != null) {
            // Matches the sink's track state to the member's videoEnabled flag.
            member.meetingVideo?.videoSink?.updateVideoTrackState(member.videoEnabled)
        }
        // Pass through to the original downstream collector
        downstream.emit(member)
    }
}
