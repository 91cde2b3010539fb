package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Represents a request related to RTCP meetings.
 *
 * @property rtcpUserId The RTCP user ID associated with the request.
 * @property name The name associated with the request.
 * @property requestType The type of request.
 * @property isGuest Indicates whether the request is coming from a guest user.
 */
data class RTCPMeetingRequest(
    val rtcpUserId: String,
    val name: String?,
    val requestType: RequestType = RequestType.NONE,
    val isGuest: Boolean = rtcpUserId.startsWith("RT_2_")
)
