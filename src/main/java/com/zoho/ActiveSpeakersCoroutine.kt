/*
 * Attaches a video to each speaking member and returns the same member objects in a new mutable
 * list. For the local user, whose id matches the configured userId, the video comes from the media
 * manager's remote video user. For anyone else it is the stream video for the member's stage or
 * grid stream id, chosen by layout. Each video found is copied with isMobileScreenShare set when
 * clientType is "mobile", and its sink is then told whether the member's video is enabled.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

internal class ActiveSpeakersCoroutine(private val viewModel: ConferenceController) {
    suspend operator fun invoke(
        userIds: List<String>,
        speakingMembers: List<RTCPMeetingsMember>,
        layout: MeetingLayout,
        triggerFlow: Boolean
    ): MutableList<RTCPMeetingsMember> {
        DebugLogger.debug(message = "getActiveSpeakingMembers called userIds = $userIds, speakingMembers = $speakingMembers, layout = $layout, triggerFlow = $triggerFlow")
        // Members are changed in place; mapTo only collects them into a fresh list, so callers
        // holding the input list see the new meetingVideo too.
        return speakingMembers.mapTo(mutableListOf()) { member ->
            val state = viewModel.state
            member.meetingVideo = if (member.rtcpUserId == state.configurations?.userId)
                viewModel.mediaManager.setRemoteVideoUser(
                    state.configurations?.userId!!,
                    layout == MeetingLayout.GRID && state.configurations?.globalSettings?.isCSRCProfilePicEnabled == true
                )?.copy(isMobileScreenShare = state.clientType == "mobile") else when (layout) {
                // A member without a stage stream id, or without a grid stream id in GRID layout,
                // gets a null meetingVideo.
                MeetingLayout.STAGE -> member.stageStreamId?.let {
                    viewModel.mediaManager.getStreamVideo(
                        it, member.rtcpUserId, false
                    )?.copy(isMobileScreenShare = state.clientType == "mobile")
                }

                MeetingLayout.GRID -> member.gridStreamId?.let {
                    viewModel.mediaManager.getStreamVideo(
                        it, member.rtcpUserId,
                        state.configurations?.globalSettings?.isCSRCProfilePicEnabled == true
                    )?.copy(isMobileScreenShare = state.clientType == "mobile")
                }
            }
            // Runs after the assignment above, so a member left with a null video skips the
            // track-state update.
            member.meetingVideo?.videoSink?.updateVideoTrackState(member.videoEnabled)
            member
        }
    }
}
