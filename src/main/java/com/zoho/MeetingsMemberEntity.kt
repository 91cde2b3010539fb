package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * One row of MeetingsMemberEntity, in the column order of DatabaseSchema.
 */
data class MeetingsMemberEntity(
    val pkId: Long,
    val confId: String,
    val userId: String,
    val name: String?,
    val viewType: ViewType,
    val memberType: MemberType,
    val role: MemberRole,
    val audioEnabled: Boolean,
    val enableAudioRestricted: Boolean,
    val enableVideoRestricted: Boolean,
    val videoEnabled: Boolean,
    val speaking: Boolean,
    val ringing: Boolean,
    val addedTime: Long,
    val audioWeight: Long,
    val stagePosition: Long,
    val stageStreamId: String?,
    val gridStreamId: String?,
    val gridPageNumber: Long?,
    val firstJoinedTime: Long?,
    val joinedTime: Long?,
    val pinnedSeq: Long?
)
