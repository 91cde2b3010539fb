package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.getOriginalUserIdFromRTCPUserId
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Inserts a new member through the repository and updates related state.
 *
 * @param participant The conference member to add.
 */
internal suspend fun ConferenceController.addMemberCoroutine(participant: ConferenceMember) {
    repository.insertMemberTransaction(
        confId = state.confId!!, member = RTCPMeetingsMember(
            rtcpUserId = participant.userId!!,
            name = RTCPMeetingsClient.instance().getUserDisplayNames?.let {
                // The display-name callback is keyed by the original user id. If the callback or
                // its entry is missing, participant.userName is used instead.
                it(listOf(participant.userId!!.getOriginalUserIdFromRTCPUserId()))
                    ?.get(participant.userId!!.getOriginalUserIdFromRTCPUserId())
                    ?: participant.userName!!
            } ?: participant.userName!!,
            viewType = ViewType.USER,
            memberType = MemberType.actualValueOf(participant.memberType!!),
            role = if (state.hostId.value == participant.userId!!) {
                MemberRole.PRIMARY_ADMIN
            } else {
                if (participant.coHostsDetails?.userIds?.contains(participant.userId!!) == true) {
                    MemberRole.SECONDARY_ADMIN
                } else {
                    MemberRole.PARTICIPANT
                }
            },
            audioEnabled = !(participant.audio?.muted ?: false),
            enableAudioRestricted = participant.audio?.unMuteRestricted ?: false,
            videoEnabled = !(participant.video?.muted ?: false)
        ), firstJoinedTime = participant.firstJoinedTime, joinedTime = participant.joinedTime
    )
    cancelJob(participant.userId!!)
    state.mutableVideoEnabled.tryEmit(false)
    if (state.configurations?.userId == participant.userId) {
        state.mutableSpotlightUser.tryEmit(
            Triple(
                participant.audio?.unMuteRestricted == true,
                null,
                null
            )
        )
    } else {
        val userId = participant.userId!!
        val userName = participant.userName
        // The check loop is kept under the member's id, so cancelJob above ends only this member's
        // earlier loop and each member who joins gets their own.
        state.streamSubscriptions[userId] = state.sessionScope.launch(context = Dispatchers.IO) {
            var index = 0
            // The loop makes at most three checks, 500 ms apart. MemberJoined is published once,
            // at the first check where the joined notice does not show the user already. If it
            // shows them at all three checks, nothing is published.
            while (index < 3) {
                delay(500)
                try {
                    // The notice is read under the lock. The lock is released in finally, even
                    // if publishEvent throws.
                    state.lock.lock()
                    if (state.sessionError.value?.rtcpUserId != userId) {
                        state.publishEvent(SessionEvent.MemberJoined(userId, userName))
                        index = 3
                    } else {
                        index++
                    }
                } finally {
                    state.lock.unlock()
                }
            }
        }
    }
}
