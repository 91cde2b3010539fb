/*
 * Turns one 22-value participant row into an RTCPMeetingsMember by position. p3 becomes the user
 * id and p4 the name. p5 to p7 fill the view type, member type and role, and p8 to p13 fill the
 * flags. p17 and p18 become the stage and grid stream ids.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType


object MemberFromArgs22 : Function22<Long, String, String, String?, ViewType,
        MemberType, MemberRole, Boolean, Boolean, Boolean, Boolean, Boolean,
        Boolean, Long, Long, Long, String?, String?, Long?, Long?,
        Long?, Long?, RTCPMeetingsMember> {
    /**
     * The flag order differs from the constructor order: p9 and p10 are the audio and video
     * restrictions, p11 is videoEnabled, and p13 is ringing. Reordering the row's columns would
     * therefore shift these values silently.
     */
    override fun invoke(
        p1: Long,
        p2: String,
        p3: String,
        p4: String?,
        p5: ViewType,
        p6: MemberType,
        p7: MemberRole,
        p8: Boolean,
        p9: Boolean,
        p10: Boolean,
        p11: Boolean,
        p12: Boolean,
        p13: Boolean,
        p14: Long,
        p15: Long,
        p16: Long,
        p17: String?,
        p18: String?,
        p19: Long?,
        p20: Long?,
        p21: Long?,
        p22: Long?,
    ): RTCPMeetingsMember = RTCPMeetingsMember(
        rtcpUserId = p3,
        name = p4,
        viewType = p5,
        memberType = p6,
        role = p7,
        audioEnabled = p8,
        enableAudioRestricted = p9,
        enableVideoRestricted = p10,
        videoEnabled = p11,
        speaking = p12,
        stageStreamId = p17,
        gridStreamId = p18,
        ringing = p13,
    )
}
