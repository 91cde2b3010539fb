/*
 * Turns server participant records into meetings members, asking the client's optional
 * display-name lookup for every participant in one batch and classing each member as silent or
 * active from its ACL value.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.getOriginalUserIdFromRTCPUserId
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.UserACL

internal object ParticipantMapper {

    suspend fun resolveMembers(participants: List<ParticipantInfo>): List<RTCPMeetingsMember> {
        // getUserDisplayNames may be null, in which case displayNameMap is null and every member
        // keeps the server's displayName; a participant with a null userId throws here.
        val displayNameMap = RTCPMeetingsClient.instance().getUserDisplayNames?.invoke(
            participants.map { it.userId!!.getOriginalUserIdFromRTCPUserId() },
        )
        // Lookup keys are the original user ids, while each member keeps the full RTCP id as
        // rtcpUserId.
        return participants.map { participant ->
            val userId = participant.userId!!
            // Prefer the host-provided display name, fall back to the one from the server
            val name = displayNameMap?.get(userId.getOriginalUserIdFromRTCPUserId()) ?: participant.displayName
            RTCPMeetingsMember(
                rtcpUserId = userId,
                name = name,
                memberType = when (UserACL.isSilentMember(participant.aclValue!!)) {
                    true -> MemberType.SILENT
                    false -> MemberType.ACTIVE
                },
            )
        }
    }
}
