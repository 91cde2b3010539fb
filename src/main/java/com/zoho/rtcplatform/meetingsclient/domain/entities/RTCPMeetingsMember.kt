package com.zoho.rtcplatform.meetingsclient.domain.entities

import com.zoho.rtcplatform.meetingsclient.webrtcconnection.RTCPMeetingVideo

/**
 * isGuest is worked out from rtcpUserId only when no value is passed, so copy() with a new
 * rtcpUserId keeps the old isGuest. The default id "RT_" does not contain "RT_2_", so it is not a
 * guest. meetingVideo and ringing are var but still count in equals and hashCode, so changing them
 * changes the hash of a member kept in a hashed collection.
 */
data class RTCPMeetingsMember(
    /**
     * The RTCP-specific user identifier.
     */
    val rtcpUserId: String = "RT_",
    /**
     * The display name of the participant.
     */
    val name: String? = null,
    /**
     * The visual representation type of the member.
     */
    val viewType: ViewType = ViewType.USER,
    /**
     * The category of the member, e.g., a silent member.
     */
    val memberType: MemberType = MemberType.SILENT,
    /**
     * The role assigned to the member.
     */
    val role: MemberRole = MemberRole.NONE,
    /**
     * Indicates whether the participant is audio-enabled to presently send audio or not
     */
    val audioEnabled: Boolean = true,
    /**
     * Indicates that the audio permission of the user is restricted by the host
     */
    val enableAudioRestricted: Boolean = false,
    /**
     * Indicates that the video permission of the user is restricted by the host
     */
    val enableVideoRestricted: Boolean = false,
    /**
     * Indicates whether the participant is video-enabled to presently send video or not
     */
    val videoEnabled: Boolean = true,
    /**
     * Indicates whether the participant is currently speaking
     */
    val speaking: Boolean = false,
    /**
     * Stream ID associated with the member's media, used in grid view and stage view layouts.
     */
    val stageStreamId: String? = null,
    val gridStreamId: String? = null,
    /**
     * Holds the meeting video data of the member
     */
    var meetingVideo: RTCPMeetingVideo? = null,
    /**
     * Indicates that the member is in ringing state
     */
    var ringing: Boolean = false,
    /**
     * Indicates that the user is pinned in the current meeting
     */
    val isInSpotlight: Boolean = false,
    /**
     * Indicates that the user is globally pinned on others end
     */
    val isGlobalPinned: Boolean = false,
    /**
     * Indicates that the member is a guest user
     */
    val isGuest: Boolean = rtcpUserId.contains("RT_2_")
)
