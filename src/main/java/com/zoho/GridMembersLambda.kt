/*
 * Builds the ordered member list for the grid. Globally pinned members come first, then the
 * current member when it qualifies, then the remaining grid members without the local user. Each
 * member is given a video from the media manager, either the local upstream video or a remote
 * stream video, and its sink's track state is synced to videoEnabled. Members are mutated in place
 * and returned.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

internal class GridMembersLambda(private val controller: ConferenceController) {
    suspend fun invoke(gridMembers: List<RTCPMeetingsMember>, globalPinMembers: List<RTCPMeetingsMember>, currentMember: RTCPMeetingsMember?, triggerFlow: Boolean): List<RTCPMeetingsMember> {
        DebugLogger.debug(message = "getGridMembers called gridMembers = $gridMembers, globalPinMembers=$globalPinMembers, currentMember = $currentMember, triggerFlow = $triggerFlow")
        // The lambda always returns the member, so no pinned member is dropped.
        val globalPinMembersList = globalPinMembers.mapNotNull { member ->
            val video = if (member.rtcpUserId == controller.state.configurations?.userId) {
                controller.mediaManager.setRemoteVideoUser(controller.state.configurations?.userId!!, csrcEnabled = controller.state.configurations?.globalSettings?.isCSRCProfilePicEnabled == true)?.copy(isMobileScreenShare = controller.state.clientType == "mobile")
            } else member.gridStreamId?.takeIf { member.viewType == ViewType.USER }?.let { streamId ->
                controller.mediaManager.getStreamVideo(streamId, member.rtcpUserId, enabled = controller.state.configurations?.globalSettings?.isCSRCProfilePicEnabled == true)?.copy(isMobileScreenShare = controller.state.clientType == "mobile")
            }
            member.meetingVideo = video
            member.meetingVideo?.videoSink?.updateVideoTrackState(member.videoEnabled)
            member
        }
        // The current member is added only when ACTIVE and not flagged as globally pinned, which
        // keeps a member flagged that way from being added a second time here.
        val sidePanelPinnedMember = listOfNotNull(currentMember?.takeIf { it.memberType == MemberType.ACTIVE && !it.isGlobalPinned })
        val pinnedMembers = globalPinMembersList + sidePanelPinnedMember
        // The local user is removed from the regular grid and appears only through the pinned
        // lists. For example, grid [me, A, B], pinned [P] and an active unpinned current member C
        // give [P, C, A, B].
        val filteredGridUser = gridMembers.filter { it.rtcpUserId != controller.state.configurations?.userId }
        val gridMembersList = filteredGridUser.map { member ->
            val video = member.gridStreamId?.takeIf { member.viewType == ViewType.USER }?.let { streamId ->
                controller.mediaManager.getStreamVideo(streamId, member.rtcpUserId, enabled = controller.state.configurations?.globalSettings?.isCSRCProfilePicEnabled == true)?.copy(isMobileScreenShare = controller.state.clientType == "mobile")
            }
            member.meetingVideo = video
            member.meetingVideo?.videoSink?.updateVideoTrackState(member.videoEnabled)
            member
        }
        return pinnedMembers + gridMembersList
    }
}
