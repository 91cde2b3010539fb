/*
 * Turns the 22 column values of one member row into an RTCPMeetingsMember. Only these values reach
 * the new member: user id, name, view type, member type, role, the audio, video, speaking and
 * ringing flags, both restriction flags, and the stage and grid stream ids. The other inputs are
 * accepted but not passed to the constructor.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType


/**
 * Implementing Function22 lets an instance stand wherever a 22-argument row mapper is expected.
 * The argument order follows the first 22 columns of the member SELECT in
 * MeetingMembersByIdsQuery, so enableAudioRestricted is ninth, right after audioEnabled.
 */
class MeetingMemberFactory : Function22<
        Long, String, String, String?, ViewType, MemberType, MemberRole,
        Boolean, Boolean, Boolean, Boolean, Boolean, Boolean,
        Long, Long, Long, String?, String?, Long?, Long?, Long?, Long?,
        RTCPMeetingsMember> {
    companion object {
        /**
         * The class has no fields, so this one shared instance can serve every call.
         */
        val INSTANCE = MeetingMemberFactory()
    }
    /**
     * enableAudioRestricted and enableVideoRestricted take the enable*Restricted inputs unchanged.
     */
    override fun invoke(
        pkId: Long, confId: String, userId: String, name: String?, viewType: ViewType,
        memberType: MemberType, role: MemberRole,
        audioEnabled: Boolean, enableAudioRestricted: Boolean, enableVideoRestricted: Boolean,
        videoEnabled: Boolean, speaking: Boolean, ringing: Boolean,
        addedTime: Long, audioWeight: Long, stagePosition: Long, stageStreamId: String?, gridStreamId: String?,
        gridPageNumber: Long?, firstJoinedTime: Long?, joinedTime: Long?, pinnedSeq: Long?
    ): RTCPMeetingsMember = RTCPMeetingsMember(
        rtcpUserId = userId, name = name, viewType = viewType, memberType = memberType, role = role,
        audioEnabled = audioEnabled, enableAudioRestricted = enableAudioRestricted, enableVideoRestricted = enableVideoRestricted,
        videoEnabled = videoEnabled, speaking = speaking, stageStreamId = stageStreamId,
        gridStreamId = gridStreamId, ringing = ringing
    )
}
