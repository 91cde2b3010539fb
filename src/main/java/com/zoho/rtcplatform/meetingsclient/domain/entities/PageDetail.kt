package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Represents details about a page of meeting members.
 *
 * @param pageNumber The number of the page.
 * @param members List of [RTCPMeetingsMember] objects contained within the page.
 */
data class PageDetail(val pageNumber: Int, val members: List<RTCPMeetingsMember>)
