/*
 * Writes a conference's member list from a ConferenceInfo event into the local participant store.
 * It builds member records and inserts them with each user's join times. It then goes through the
 * members one by one, applying audio, video, co-host, ringing and speak-request state, and finally
 * passes the full list of user ids to ReplaceMembersLambda. All database work runs on
 * Dispatchers.IO, and the caller waits for each step in turn. state.confId and state.hostId must
 * already be set, or the !! calls throw NullPointerException.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.zoho.rtcplatform.meetingsclient.domain.toRTCPMeetingsClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

internal suspend fun ConferenceController.syncParticipants(event: ConferenceInfo) {
    // If the event has no members map, nothing is written.
    val newMembers = event.members ?: return
    val conferenceID = state.confId!!
    val hostID = state.hostId.value!!
    val coHostList = event.coHostsDetails?.userIds
    val globalPinnedLongList = event.globalPinUsersList
    val configurations = state.configurations
    // Missing configurations count as a conference that is not single-video.
    val singleVideoConference = configurations?.singleVideoConference ?: false
    val builtMembers =
        MeetingMembersBuilder.buildMembers(
            newMembers,
            hostID,
            coHostList,
            globalPinnedLongList,
            singleVideoConference,
        )
    // Each user id maps to the pair (firstJoinedTime, joinedTime), and either value may be null.
    val userIds = mutableMapOf<String, Pair<Long?, Long?>>().apply {
        newMembers.forEach { (key, value) ->
            put(key, Pair(value.firstJoinedTime, value.joinedTime))
        }
    }
    // withContext suspends until the insert returns, so the insert finishes before any per-member
    // update starts.
    withContext(Dispatchers.IO) {
        InsertEntriesTransaction(
                repository,
                builtMembers,
                conferenceID,
                userIds,
            )()
    }
    // Each step awaits the one before it, so an exception in one member's step ends the whole sync
    // before later members are handled.
    newMembers.forEach {
        val userID = it.key
        val member = it.value
        if (member.audio != null) {
            withContext(Dispatchers.IO) {
                UpdateFlagTransaction(
                    repository,
                    member.audio.unMuteRestricted,
                    state.confId!!,
                    userID,
                ).run()
            }
            withContext(Dispatchers.IO) {
                // The value passed is the inverse of muted, so a muted member gets false.
                UpdateMemberTransaction(
                    repository,
                    !member.audio.muted,
                    state.confId!!,
                    userID,
                )()
            }
        }
        if (member.video != null) {
            withContext(Dispatchers.IO) {
                SetBooleanCoroutine(
                    repository,
                    !member.video.muted,
                    state.confId!!,
                    userID,
                ).invoke()
            }
        }
        // A member is marked as secondary admin only if the event's co-host list contains that
        // member's id. A null list marks no one.
        if (event.coHostsDetails?.userIds?.contains(userID) == true) {
            withContext(Dispatchers.IO) {
                repository.participantQueries.transaction {
                    repository.participantQueries.setSecondaryAdmin(
                        state.confId!!,
                        userID,
                    )
                }
            }
        }
        val ringingConferenceID = state.confId!!
        // runCatching covers only building the flow. If building it fails, the result is not a
        // success, and both the ringing reset and cancelJob are skipped.
        val ringingResult =
            runCatching {
                val ringing =
                    MeetingMemberRingingQuery(
                        repository.participantQueries,
                        ringingConferenceID,
                        userID,
                        BooleanCursorMapper3,
                    )
                        .asFlow()
                        .mapToOneOrNull(Dispatchers.IO)
                ringing
            }
                .toRTCPMeetingsClientResult()
        if (ringingResult.isSuccess()) {
            // first() suspends until the query emits its current value; no row reads as false.
            if ((ringingResult.data as Flow<Boolean?>).first() == true) {
                withContext(Dispatchers.IO) {
                    SaveBooleanStringsAction(
                        repository,
                        false,
                        state.confId!!,
                        userID,
                    ).run()
                }
            }
            // This runs for every member whose ringing query was built, whether or not that member
            // was ringing.
            cancelJob(userID)
        }
        // A null hasRequestedToSpeak counts as false.
        if (member.hasRequestedToSpeak == true) {
            withContext(Dispatchers.IO) {
                ConferenceTransactionJob(repository, state.confId!!, userID).run()
            }
        }
    }
    // This runs once, after all members have been processed, with every user id from the event's
    // members map.
    withContext(Dispatchers.IO) {
        ReplaceMembersLambda(
            repository,
            state.confId!!,
            newMembers.keys.toList(),
        )(this)
    }
}
