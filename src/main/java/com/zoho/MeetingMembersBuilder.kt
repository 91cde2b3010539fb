/*
 * Builds one RTCPMeetingsMember per entry of a user map keyed by RTCP user id. Names come from the
 * client's optional getUserDisplayNames lookup, keyed by each original user id, with the record's
 * own name as the fallback.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.getOriginalUserIdFromRTCPUserId
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember

public object MeetingMembersBuilder {
    @JvmStatic
    public suspend fun buildMembers(
        users: HashMap<String, MemberRecord>,
        primaryAdminId: String,
        secondaryAdminIds: List<String>?,
        excludedUserIds: List<String>?,
        enableParticipantSpeak: Boolean
    ): List<RTCPMeetingsMember> {
        val getDisplayNames = RTCPMeetingsClient.instance().getUserDisplayNames
        // When no lookup is installed, every member keeps the name from its record.
        val userDisplayNames = if (getDisplayNames == null) {
            null
        } else {
            getDisplayNames(users.entries.map { e -> e.key.getOriginalUserIdFromRTCPUserId() })
        }
        // memberType defaults to ACTIVE when the record has none. enableAudioRestricted is false
        // whenever enableParticipantSpeak is false, and otherwise true unless the id is in
        // excludedUserIds, where a null list excludes nobody.
        return users.entries.map { e ->
            RTCPMeetingsMember(
                rtcpUserId = e.key,
                name = (userDisplayNames?.get(e.key.getOriginalUserIdFromRTCPUserId())
                    ?: e.value.name),
                role = when {
                    // Primary wins: an id that also appears in secondaryAdminIds still gets
                    // PRIMARY_ADMIN, and a null secondary list leaves everyone else as NONE.
                    primaryAdminId == e.key -> MemberRole.PRIMARY_ADMIN
                    if (secondaryAdminIds == null) false else secondaryAdminIds.contains(element = e.key) -> MemberRole.SECONDARY_ADMIN
                    else -> MemberRole.NONE
                },
                memberType = MemberType.actualValueOf(e.value.memberType ?: MemberType.ACTIVE.value),
                enableAudioRestricted = if (enableParticipantSpeak) if (excludedUserIds == null) true else !excludedUserIds.contains(element = e.key) else false
            )
        }
    }
}
