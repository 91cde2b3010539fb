package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Data class representing member notification information.
 *
 * @property rtcpUserId The RTCP SDK user ID of the member
 * @property name Display name of the member
 * @property isGuest Whether the member is a guest; by default derived from the "RT_2_" prefix of rtcpUserId
 */
data class MemberNotifierData(
    val rtcpUserId: String,
    val name: String,
    val isGuest: Boolean = rtcpUserId.startsWith("RT_2_"),
)
