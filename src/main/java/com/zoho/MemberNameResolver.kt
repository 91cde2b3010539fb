package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.getOriginalUserIdFromRTCPUserId
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.UserACL

/**
 * Derives the initial [RTCPMeetingsMember] using display-name resolution and
 * ACL-based member-type mapping.
 */
internal abstract class MemberNameResolver {
    companion object {
        /**
         * Builds a member for [participant]. The display name comes from the client's
         * display-name lookup when it is set and knows the user, else from the participant.
         * A present aclValue maps to SILENT or ACTIVE; without one [memberType] is used.
         */
        suspend fun resolve(
            participant: ParticipantInfo,
            memberType: MemberType,
        ): RTCPMeetingsMember {


            // Throws if userId is null. The member keeps the full id, and only the name lookup
            // uses the original id.
            val originalZuid = participant.userId!!
            val names = RTCPMeetingsClient.instance().getUserDisplayNames
            // The original id is derived twice, once for the request list and once for the map
            // key, and both must agree for the lookup to hit.
            val displayName = names?.invoke(listOf(originalZuid.getOriginalUserIdFromRTCPUserId()))
                ?.get(originalZuid.getOriginalUserIdFromRTCPUserId())?:participant.displayName

            // A present aclValue always overrides the memberType argument, whatever type was
            // passed.
            val resolvedMemberType = participant.aclValue?.let {
                if (UserACL.isSilentMember(it)) MemberType.SILENT else MemberType.ACTIVE
            } ?: memberType

            // Only the id, name and type are set here, and every other member field keeps its
            // constructor default.
            return RTCPMeetingsMember(
                rtcpUserId = originalZuid,
                name = displayName,
                memberType = resolvedMemberType,
            )
        }
    }
}
