package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Maps a member row of 24 columns to an [RTCPMeetingsMember].
 */
internal object RTCPMeetingsMemberFactory :
    Function24<
            Long,
            String,
            String,
            String?,
            ViewType,
            MemberType,
            MemberRole,
            Boolean,
            Boolean,
            Boolean,
            Boolean,
            Boolean,
            Boolean,
            Long,
            Long,
            Long,
            String?,
            String?,
            Long?,
            Long?,
            Long?,
            Long?,
            String?,
            String?,
            RTCPMeetingsMember,
            > {
    /**
     * Arguments are positional, so their order must match the row's column order. Several columns
     * are dropped: id, confId, the three time fields, pictureUrlTime, signalId, affiliationClass
     * and organizationClass. memberRole is passed as meetingsMember and sharingAudio as speaking.
     * The two stream ids become Booleans that are true when non-null. For example, a null
     * screenShareStreamId gives false.
     */
    override operator fun invoke(
        id: Long,
        confId: String,
        userId: String,
        displayName: String?,
        viewType: ViewType,
        memberType: MemberType,
        memberRole: MemberRole,
        raisedHand: Boolean,
        video: Boolean,
        audio: Boolean,
        sharingAudio: Boolean,
        screenShare: Boolean,
        isRetainedFromConfig: Boolean,
        displayNameTime: Long,
        memberTypeTime: Long,
        memberRoleTime: Long,
        email: String?,
        pictureUrl: String?,
        pictureUrlTime: Long?,
        signalId: Long?,
        affiliationClass: Long?,
        organizationClass: Long?,
        screenShareStreamId: String?,
        handRaisedSinceStreamId: String?,
    ): RTCPMeetingsMember =
        RTCPMeetingsMember(
            userId = userId,
            displayName = displayName,
            viewType = viewType,
            memberType = memberType,
            meetingsMember = memberRole,
            raisedHand = raisedHand,
            video = video,
            audio = audio,
            screenShare = screenShare,
            speaking = sharingAudio,
            isRetainedFromConfig = isRetainedFromConfig,
            email = email,
            pictureUrl = pictureUrl,
            screenShareStreamId = screenShareStreamId != null,
            handRaisedSinceStreamId = handRaisedSinceStreamId != null,
        )
}
