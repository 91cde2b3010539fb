package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Builds a member from the 24 columns of a member row read with the spotlight and global pin
 * user ids (null when the member has neither), in column order.
 */
typealias MeetingsMemberRowMapperFunction = (
    Long, String, String, String?, ViewType, MemberType, MemberRole,
    Boolean, Boolean, Boolean, Boolean, Boolean, Boolean,
    Long, Long, Long, String?, String?, Long?, Long?, Long?, Long?, String?, String?
) -> RTCPMeetingsMember
