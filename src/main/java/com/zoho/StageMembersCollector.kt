/*
 * Attaches video to the members shown on stage and returns them in display order. With spotlight
 * enabled, the spotlight members come first. Stage members then fill the remaining page slots,
 * unless speakers are restricted or there are exactly seven spotlight members. With spotlight off,
 * every stage member is used. Each member's video is resolved the same way: the local user goes
 * through setRemoteVideoUser, a remote member with a stage stream id and ViewType.USER goes
 * through getStreamVideo, and anyone else gets null. The result is written onto the member objects
 * that were passed in.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

internal class StageMembersCollector(private val manager: ConferenceController) {

    /**
     * The members passed in are changed in place: their meetingVideo is replaced, even when the
     * new value is null. triggerFlow is only logged. The result is never null, despite the
     * nullable return type.
     */
    suspend operator fun invoke(spotLightEnabled: Boolean, speakersRestricted: Boolean, stageMembers: List<RTCPMeetingsMember>, spotlightMembers: List<RTCPMeetingsMember>, triggerFlow: Boolean): List<RTCPMeetingsMember>? {

        DebugLogger.debug(message = "getStageMembers called spotLightEnabled = $spotLightEnabled, speakersRestricted = $speakersRestricted, stageMembers = $stageMembers, spotLightMembers = $spotlightMembers, triggerFlow = $triggerFlow")

        // Collects the output in order, spotlight members first and then stage members, so the
        // order of addAll calls is the display order.
        val members = mutableListOf<RTCPMeetingsMember>()

        if (spotLightEnabled) {

            // The member whose rtcpUserId equals state.configurations?.userId gets its video from
            // setRemoteVideoUser. Others need a stageStreamId and ViewType.USER, or their
            // meetingVideo becomes null.
            val spotLightMeetingMembers = spotlightMembers.map { member ->
                val meeting = if (member.rtcpUserId == manager.state.configurations?.userId) {
                    // isMobileScreenShare is true only when the client type is "mobile".
                    manager.mediaManager.setRemoteVideoUser(
                        manager.state.configurations?.userId!!,
                        csrcEnabled = false
                    )?.copy(isMobileScreenShare = (manager.state.clientType == "mobile"))
                } else {
                    // A remote member without a stage stream id ends up with a null video, which
                    // clears any video it held before once the assignment below runs.
                    if (member.stageStreamId != null) {
                        when (member.viewType) {
                            ViewType.USER -> {
                                // The stream is requested with enabled set to false; whether it is
                                // shown depends on the updateVideoTrackState call made after the
                                // assignment.
                                manager.mediaManager.getStreamVideo(
                                    streamID = member.stageStreamId,
                                    userId = member.rtcpUserId,
                                    enabled = false
                                )?.copy(isMobileScreenShare = (manager.state.clientType == "mobile"))
                            }

                            else -> {
                                null
                            }
                        }

                    } else null
                }
                // Assigning first and then reading back through meetingVideo means the sink update
                // is skipped whenever no video or no sink was resolved.
                member.meetingVideo = meeting
                member.meetingVideo?.videoSink?.updateVideoTrackState(member.videoEnabled)
                member
            }
            members.addAll(spotLightMeetingMembers)
            // With exactly seven spotlight members, no stage members are added at all. Otherwise
            // the stage is filled up to the page size.
            if (!speakersRestricted && spotlightMembers.size != 7) {
                // remaining stage slots after the spotlight members
                val stageSlots = ((manager.state.pageNumber ?: 7) - spotlightMembers.size).coerceAtLeast(0)
                // For example, with pageNumber 6 and 2 spotlight members there are 4 slots, so 10
                // stage members are cut to the first 4. With no pageNumber the limit is 7. If
                // there are more spotlight members than the page holds, the limit clamps to 0 and
                // subList(0, 0) adds nothing.
                val stageMeetingMembers =
                    (if (stageMembers.size <= stageSlots) stageMembers else stageMembers.subList(
                        0,
                        stageSlots
                    ))
                        .map { member ->
                            val meeting = if (member.rtcpUserId == manager.state.configurations?.userId) {
                                manager.mediaManager.setRemoteVideoUser(
                                    manager.state.configurations?.userId!!,
                                    csrcEnabled = false
                                )?.copy(isMobileScreenShare = (manager.state.clientType == "mobile"))
                            } else {
                                if (member.stageStreamId != null) {
                                    when (member.viewType) {
                                        ViewType.USER -> {
                                            manager.mediaManager.getStreamVideo(
                                                streamID = member.stageStreamId,
                                                userId = member.rtcpUserId,
                                                enabled = false
                                            )?.copy(isMobileScreenShare = (manager.state.clientType == "mobile"))
                                        }

                                        else -> {
                                            null
                                        }
                                    }

                                } else null
                            }
                            member.meetingVideo = meeting
                            member.meetingVideo?.videoSink?.updateVideoTrackState(member.videoEnabled)
                            member
                        }
                members.addAll(stageMeetingMembers)
            }
        } else {
            // Without spotlight there is no page limit: every stage member is resolved by the same
            // rules and added in its given order.
            val stageMeetingMembers =
                stageMembers.map { member ->
                    val meeting = if (member.rtcpUserId == manager.state.configurations?.userId) {
                        manager.mediaManager.setRemoteVideoUser(
                            manager.state.configurations?.userId!!,
                            csrcEnabled = false
                        )?.copy(isMobileScreenShare = (manager.state.clientType == "mobile"))
                    } else {
                        if (member.stageStreamId != null) {
                            when (member.viewType) {
                                ViewType.USER -> {
                                    manager.mediaManager.getStreamVideo(
                                        streamID = member.stageStreamId,
                                        userId = member.rtcpUserId,
                                        enabled = false
                                    )?.copy(isMobileScreenShare = (manager.state.clientType == "mobile"))
                                }

                                else -> {
                                    null
                                }
                            }

                        } else null
                    }
                    member.meetingVideo = meeting
                    member.meetingVideo?.videoSink?.updateVideoTrackState(member.videoEnabled)
                    member
                }
            members.addAll(stageMeetingMembers)
        }
        // Returns a separate read-only copy, so callers cannot change the local accumulator; with
        // no members the result is an empty list.
        return members.toList()
    }
}
