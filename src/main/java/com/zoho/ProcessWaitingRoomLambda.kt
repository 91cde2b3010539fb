/*
 * Parses the participants in an update message and saves yet-to-join waiting-room requests for
 * those who qualify. It then upserts all parsed members into the session's repository and calls
 * cancelJob for each participant that has a userId. Both repository writes run on the IO
 * dispatcher through withContext, so each one finishes before the next step starts. A null
 * participant list skips the waiting-room save and upserts an empty list.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.serializer

internal class ProcessWaitingRoomLambda(
    private val responseHolder: ParticipantsUpdateMessage,
    private val session: ConferenceController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val participants = responseHolder.participants?.map { element ->
            val json = ResponseMapper.json
            // An entry may itself be a JSON-encoded string; otherwise its raw text is parsed.
            val text = try {
                json.decodeFromString(String.serializer(), element.toString())
            } catch (e: Exception) {
                element.toString()
            }
            json.decodeFromString(ParticipantInfo.serializer(), text)
        }
        if (participants != null) {
            // A participant qualifies only when configurations exist, the conference waiting room
            // is enabled, its state is 0 and skipWaitingRoom is false.
            val allNeedWaitingRoom = participants.filter { participant ->
                val configurations = session.state.configurations
                configurations != null &&
                        configurations.conferenceWaitingRoomEnabled &&
                        participant.state == 0 &&
                        !participant.skipWaitingRoom
            }

            // This list can contain null user ids; they are dropped by filterNotNull before
            // saving.
            val userIds = allNeedWaitingRoom.map { it.userId }

            val waitingRoomRepo = session.repository
            // Throws if the conference id is null.
            val sessionId = session.state.confId!!
            val requestType = RequestType.YET_TO_JOIN_WAITING_ROOM
            withContext(Dispatchers.IO) {
                SaveRequestLambda(
                    waitingRoomRepo,
                    userIds.filterNotNull(),
                    sessionId,
                    requestType
                ).run()
            }
        }
        val repository = session.repository
        // Unlike the save step, this line runs even when participants is null, so confId must be
        // set in every case.
        val sessionId = session.state.confId!!
        val participantsUpdates =
            if (participants == null) emptyList() else ParticipantMapper.resolveMembers(participants)
        withContext(Dispatchers.IO) {
            UpsertMembersLambda(
            repository,
            sessionId,
            participantsUpdates
        ).invoke(this) }
        // This runs only after both writes have finished. Entries without a userId are skipped.
        participants?.forEach { participant ->
            participant.userId?.let { session.cancelJob(it) }
        }
    }
}
