package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the member's row anew, with the join times, the audio weight and the stage position
 * given, in one transaction.
 */
internal class InsertMemberLambda(
    private val database: ConferenceStore,
    private val confId: String,
    private val member: RTCPMeetingsMember,
    private val firstJoinedTime: Long?,
    private val joinedTime: Long?,
    private val audioWeight: Int,
    private val stagePosition: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        database.updateMember(confId, member, audioWeight, stagePosition, null, firstJoinedTime, joinedTime, null)
    }
}
