/*
 * Exposes the meeting's speak and screen-share requests and audio-restriction flags as extension
 * functions on ConferenceController. Reads are SQLDelight queries turned into flows with asFlow,
 * so each one re-runs on Dispatchers.IO and emits again whenever its table is notified of a write.
 * Calls this user makes go to the server first and change the local tables only after success.
 * onRequestMessage is the entry for server messages: it picks a branch by opr, decodes the JSON,
 * updates the repository or database, and sets notifier values in state. The conference id is read
 * from state on every call, so the flow builders throw when it is missing, while the suspend
 * functions return a failure or skip.
 */
package com.zoho

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.AudioEnabledDisabledNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.EnableAudioRestrictedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingRequest
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ScreenShareRequestApprovedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.ScreenShareRequestDeniedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/*
 * The meeting's requests to speak and to share the screen, and the moderators' audio restriction:
 * the calls this user makes, the lists and flags the local database keeps of them, and the WMS
 * messages about them that the server sends.
 */

private fun ConferenceController.confIdOrThrow(): String =
    state.confId ?: throw RTCPMeetingsClientException("Conference id is missing!")

/** The members asking to speak, newest first, with their names as the meeting knows them. */
internal fun ConferenceController.speakRequests(): Flow<List<RTCPMeetingRequest>> =
    SpeakRequestRowMapper(SpeakRequestFactory).let { mapper ->
        SpeakRequestMembersQuery(database.speakRequestQueries, confIdOrThrow()) { mapper(it) as RTCPMeetingRequest }
    }.asFlow().mapToList(Dispatchers.IO)

/**
 * Column 0 holds the count as a Long; the !! throws if it is null, and toInt keeps only the low 32
 * bits.
 */
internal fun ConferenceController.speakRequestCount(): Flow<Int> =
    SpeakRequestsCountQuery(database.speakRequestQueries, confIdOrThrow()) { it.getLong(0)!! }
        .asFlow().mapToOne(Dispatchers.IO).map { it.toInt() }

/**
 * Emits true or false from column 0 for this user in this conference, and emits again whenever the
 * table changes.
 */
internal fun ConferenceController.isRequestedToSpeak(userId: String): Flow<Boolean> =
    IsMemberRequestedToSpeakQuery(database.speakRequestQueries, confIdOrThrow(), userId) { it.getBoolean(0)!! }
        .asFlow().mapToOne(Dispatchers.IO)

/** The members asking to share their screen, newest first. */
internal fun ConferenceController.shareRequests(): Flow<List<RTCPMeetingRequest>> {
    val queries = database.shareRequestQueries
    // The row mapper is passed straight to the query, so no cast is needed, and only rows of
    // RequestType.SCREEN_SHARE are counted as requests.
    return ShareRequestMembersQuery(queries, confIdOrThrow(), RequestType.SCREEN_SHARE, ShareRequestRowMapper(MeetingRequestFactory2, queries))
        .asFlow().mapToList(Dispatchers.IO)
}

internal fun ConferenceController.shareRequestCount(): Flow<Int> =
    ShareRequestMembersCountQuery(database.shareRequestQueries, confIdOrThrow(), RequestType.SCREEN_SHARE) { it.getLong(0)!! }
        .asFlow().mapToOne(Dispatchers.IO).map { it.toInt() }

internal fun ConferenceController.isRequestedToShare(userId: String): Flow<Boolean> =
    IsMemberRequestedToShareQuery(database.shareRequestQueries, confIdOrThrow(), userId, RequestType.SCREEN_SHARE) { it.getBoolean(0)!! }
        .asFlow().mapToOne(Dispatchers.IO)

/** The members a moderator keeps from unmuting. */
internal fun ConferenceController.enableAudioRestrictedMemberIds(): Flow<List<String>> =
    EnableAudioRestrictedMembersQuery(database.meetingsMemberQueries, confIdOrThrow()) { it.getString(0)!! }
        .asFlow().mapToList(Dispatchers.IO).map { ids -> ids.map { it as String } }

/** Whether a moderator keeps this user from unmuting. */
internal fun ConferenceController.isEnableAudioRestricted(): Flow<Boolean> {
    // This check runs when the flow is built, not when it is collected, so a missing user id
    // throws to the caller at once.
    val userId = state.configurations?.userId ?: throw RTCPMeetingsClientException("User id is missing!")
    val members = repository.fetchUserMember(confIdOrThrow(), userId).data ?: throw RTCPMeetingsClientException("The member is not available")
    // When the member row is absent the element is null and the flow emits false instead of
    // failing.
    return members.map { it?.enableAudioRestricted == true }
}

/** Asks the moderators to let this user share the screen; the request is kept until they answer. */
internal suspend fun ConferenceController.requestScreenShare(): RTCPMeetingsClientResult<Unit> {
    // A missing conference id comes back as a failure result instead of an exception.
    val confId = state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
    val result = RequestShareScreenRequest("requestScreenShare", api, confId, null).fetchBody()
    // The local request row is written only after the server accepted the request; the user id is
    // asserted non-null here, so it throws if configurations or userId is null.
    if (result.isSuccess()) SetSpeakRequestTask(repository, confId, state.configurations?.userId!!, RequestType.SCREEN_SHARE)()
    return result.toClientResult()
}

/** A screen-share request was answered: it leaves the conference's list. */
private suspend fun ConferenceController.removeShareRequest(confId: String, userId: String) = withContext(Dispatchers.IO) {
    // The delete matches conference, user and SCREEN_SHARE type, so another request type for the
    // same user is left in place.
    database.shareRequestQueries.transaction { database.shareRequestQueries.deleteMember(confId, userId, RequestType.SCREEN_SHARE) }
}

/** A moderator's answer to a member's screen-share request; the request leaves the list once the server takes it. */
internal suspend fun ConferenceController.answerScreenShareRequest(userId: String, approve: Boolean): RTCPMeetingsClientResult<Unit> {
    val confId = state.confId ?: return MeetingsClientFailures.failure("Conference id is missing!")
    // The server call runs on the IO dispatcher; approve and reject use different request classes.
    val result = withContext(Dispatchers.IO) {
        if (approve) ApprovePeerShareRequest("approveScreenShareRequest", api, confId, userId, null).invoke()
        else RejectPeerShareRequest("rejectScreenShareRequest", api, peerId = userId, confId = confId, time = null).fetch()
    }
    // If the server call fails, the request stays in the local list.
    if (result.isSuccess()) removeShareRequest(confId, userId)
    return result.toClientResult()
}

/**
 * Returns null when userId is null, when no conference id is set, or when no member row matches;
 * executeAsOneOrNull throws if more than one row matches.
 */
private suspend fun ConferenceController.memberName(userId: String?): String? = userId?.let { id ->
    state.confId?.let { confId ->
        withContext(Dispatchers.IO) {
            MeetingMemberByIdQuery(database.meetingsMemberQueries, confId, id, MemberRowMapper(MemberFromArgs22, database.meetingsMemberQueries))
                .executeAsOneOrNull()?.name
        }
    }
}

/** A member's new request to speak joins the list of requests. */
internal suspend fun ConferenceController.dispatchStatusEvent(request: HandleNewSpeakerRequestResponse) {
    val confId = state.confId ?: return
    // A null requesterId saves nothing; otherwise the id is saved as a one-element list.
    request.requesterId?.let { repository.saveSpeakRequests(confId, listOf(it)) }
}

/**
 * The WMS messages about requests and the audio and video restriction: a request to speak or to
 * share raised, cancelled, approved or denied, the unmute restriction of all members, one member's
 * audio set by a moderator, and a new conference ACL. False for any other opr.
 */
internal suspend fun ConferenceController.onRequestMessage(opr: String, message: String): Boolean {
    val json = ResponseMapper.json
    // Without a conference id every opr returns false, the same result as an unknown opr.
    val confId = state.confId ?: return false
    val me = state.configurations?.userId
    // Each branch decodes with its own type, so a message that does not fit that type makes
    // decodeFromString throw out of this function.
    when (opr) {
        "new_speaker_request" -> SpeakRequestCoroutine(this, json.decodeFromString<HandleNewSpeakerRequestResponse>(message))(scope)
        "cancelled_speaker_request" -> json.decodeFromString<HandleCancelledSpeakerRequestResponse>(message).cancelledUserId?.let { repository.removeSpeakRequest(confId, it) }
        "denied_speaker_request" -> json.decodeFromString<HandleDeniedSpeakerRequestResponse>(message).deniedUserId?.let { repository.removeSpeakRequest(confId, it) }
        "approved_speaker_request" -> {
            // A message without an approved user id still counts as handled and changes nothing.
            val userId = json.decodeFromString<ApprovedUserEvent>(message).approvedUserId ?: return true
            repository.removeSpeakRequest(confId, userId)
            // The approved member may unmute now.
            UpdateConferenceAction(this, MeetingStateArgs(false, confId, userId))()
        }
        "share_request" -> json.decodeFromString<HandleShareRequestResponse>(message).userId?.let {
            repository.saveShareRequests(RequestType.SCREEN_SHARE, confId, listOf(it))
        }
        "approved_share_request" -> {
            val approved = json.decodeFromString<HandleApprovedShareRequestResponse>(message)
            // The approved user and every rejected user leave the list together; for userId "a"
            // and rejectedUserIds ["b", "c"], rows a, b and c are deleted.
            val rejected = approved.rejectedUserIds.orEmpty()
            (listOfNotNull(approved.userId) + rejected).forEach { removeShareRequest(confId, it) }
            val name = memberName(approved.actionUserId)
            // An unknown host id is passed to the notifiers as an empty string.
            val hostId = state.hostId.value ?: ""
            // The approved user gets the approved notifier; only a user in the rejected list gets
            // the denied one, and everyone else gets neither.
            if (approved.userId == me) state.screenShareApprovedNotifier.value = ScreenShareRequestApprovedNotifierData(approved.actionUserId, name, hostId)
            else if (me in rejected) state.screenShareDeniedNotifier.value = ScreenShareRequestDeniedNotifierData(approved.actionUserId, name, hostId)
        }
        "denied_share_request" -> {
            val denied = json.decodeFromString<HandleDeniedShareRequestResponse>(message)
            // A message without a user id is treated as handled and nothing is removed.
            val userId = denied.userId ?: return true
            removeShareRequest(confId, userId)
            if (userId == me) {
                state.screenShareDeniedNotifier.value = ScreenShareRequestDeniedNotifierData(denied.actionUserId, memberName(denied.actionUserId), state.hostId.value ?: "")
            }
        }
        "unmute_restriction_status" -> {
            val event = json.decodeFromString<HandleUnMuteRestrictionStatusResponse>(message)
            // A message without an audio part is read as not restricted with no excluded ids.
            val restricted = event.audio?.unMuteRestricted ?: false
            val excluded = event.audio?.excludedIds.orEmpty()
            // The event is handed on with its conferenceId set to this conference's id and run
            // with scope.
            LoadParticipantRequestLambda(this, event.copy(conferenceId = confId))(scope)
            val name = memberName(event.actionUserId)
            // The triple is the restriction flag, the acting user's id and their name, with empty
            // strings in place of nulls.
            state.mutablePinnedUser.tryEmit(Triple(restricted, event.actionUserId ?: "", name ?: ""))
            // For restricted true and excluded ["u1"], user u1 gets null and every other user gets
            // the ALL-scope notifier; when unrestricted the notifier is cleared.
            state.enableAudioRestrictedNotifier.value = if (restricted && me !in excluded) {
                EnableAudioRestrictedNotifierData(EnableAudioRestrictedNotifierData.RestrictionScope.ALL, event.actionUserId, name, state.hostId.value ?: "")
            } else null
        }
        "av_status" -> {
            val event = json.decodeFromString<ParticipantStateEvent>(message)
            // connectionHostId names the member whose state changed; without it, or without an
            // audio muted value, the message is handled with no change.
            val userId = event.connectionHostId ?: return true
            val muted = event.audio?.muted ?: return true
            // The member's audio and unmute restriction, then their video, in the database.
            ParticipantStateSyncTask(event.audio!!, event.copy(conferenceId = confId), this).run()
            // The video part is optional; when present, the event's unMuteRestricted flag goes
            // into MeetingStateArgs as enabled.
            event.video?.let { UpdateParticipantsTask(this, it, MeetingStateArgs(event.unMuteRestricted, confId, userId))() }
            val actionUserId = event.actionUserId
            // Notifiers fire only when the change is about this user and an acting moderator is
            // named.
            if (userId == me && actionUserId != null) {
                // A moderator turned this user's microphone off, or asks this user to turn it on.
                if (muted) mediaManager.audioChannel?.disableLocalTrack()
                // Muted gives DISABLED and unmuted gives ALLOW_ENABLE; a missing actor name
                // becomes an empty string.
                state.updateAudioNotifier(AudioEnabledDisabledNotifierData(
                    if (muted) AudioEnabledDisabledNotifierData.Status.DISABLED else AudioEnabledDisabledNotifierData.Status.ALLOW_ENABLE,
                    actionUserId, memberName(actionUserId) ?: "", state.hostId.value ?: ""
                ))
                // When unMuteRestricted is false the YOU-scope notifier is left as it was, not
                // cleared.
                if (event.unMuteRestricted) {
                    state.enableAudioRestrictedNotifier.value = EnableAudioRestrictedNotifierData(
                        EnableAudioRestrictedNotifierData.RestrictionScope.YOU, actionUserId, memberName(actionUserId), state.hostId.value ?: ""
                    )
                }
            }
        }
        "update_conference_acl" -> {
            val acl = json.decodeFromString<ConferenceAclMessage>(message).conferenceACL ?: return true
            val configurations = state.configurations ?: return true
            // The old flag is read before updateConferenceACL changes it, so the code can tell
            // whether the restriction was just switched on.
            val wasRestricted = configurations.conferenceEnableVideoRestricted
            configurations.updateConferenceACL(acl)
            // applyVideoRestriction gets the old flag and the new ACL after configurations already
            // hold the new values.
            applyVideoRestriction(wasRestricted, acl)
            // The notifier is set only on a change from unrestricted to restricted; lifting the
            // restriction does not set it back to false.
            if (configurations.conferenceEnableVideoRestricted && !wasRestricted) state.enableVideoRestrictedNotifier.value = true
        }
        else -> return false
    }
    // Every known opr returns true here, including branches that changed nothing.
    return true
}
