package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.MediaServerReachabilityReport
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.PrimaryAdminAssignedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.PrimaryAdminAssignedNotifierData.PrimaryAdminDetail
import com.zoho.rtcplatform.meetingsclient.domain.entities.RTCPMeetingsMember
import com.zoho.rtcplatform.meetingsclient.domain.entities.RecordingNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.RemovedMemberNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import com.zoho.rtcplatform.meetingsclient.domain.entities.SecondaryAdminAssignedRemovedNotifierData
import com.zoho.rtcplatform.meetingsclient.domain.entities.SecondaryAdminAssignedRemovedNotifierData.SecondaryAdminDetail
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType
import com.zoho.rtcplatform.meetingsclient.domain.entities.WaitingRoomStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Dispatches one WMS message on its opr. A member joining or leaving and a request to join (and the
 * host's answer to it) are written to the local meetings database, where the member and
 * waiting-room flows read them; a user answered gets the answer as waiting-room status. The
 * start of a conference, the server's offers and answers and the end of a conference go to the
 * session's media. The host's moderation (mute all, spotlight and its visibility setting, global pin,
 * co-hosts with their notice, a new host with the notice to the member made primary admin) is
 * written to the session state and the database, the media servers' addresses are tested for
 * reachability, requests to speak and to share and the audio
 * restriction through onRequestMessage. A message with an opr this client does not know is logged and dropped.
 */
internal class MessageHandlerCoroutine(
    private val client: ConferenceController,
    private val opr: String,
    private val message: String
) {
    suspend fun run() {
        val json = ResponseMapper.json
        val database = client.database
        when (opr) {
            "user_in" -> {
                val member = json.decodeFromString<ConferenceMember>(message)
                val confId = member.conferenceId ?: client.state.confId ?: return
                if (member.userId == null) return
                // The member's row and, for another member, the joined notice.
                client.addMemberCoroutine(member)
                database.waitingRequestQueries.deleteWaiting(confId, member.userId)
            }
            "user_out" -> {
                val event = json.decodeFromString<HandleUserOutResponse>(message)
                val confId = event.conferenceId ?: client.state.confId ?: return
                // A primary admin who leaves names the member who takes over.
                event.assignedHost?.let { AssignPrimaryAdminTask(client, event.copy(conferenceId = confId), it).run() }
                database.meetingsMemberQueries.transaction(body = TransactionBodyLambda(client.repository, confId, event.userId ?: return))
                event.assignedHost?.userId?.let {
                    client.state.setHostId(it)
                    notifyPrimaryAdmin(it, event.userId, event.userName)
                }
                val userId = client.state.configurations?.userId
                // Another member (the host) took this user out of the meeting.
                if (event.userId == userId && event.actionUserId != null && event.actionUserId != userId) {
                    client.state.updateRemovedMemberNotifier(RemovedMemberNotifierData(event.actionUserId, nameOf(event.actionUserId) ?: "", client.state.hostId.value ?: event.actionUserId))
                    client.onMeetingEnded(EndScope.REMOVED_YOU)
                } else if (event.userId != userId) {
                    NotifyMemberDelayedLambda(event.userId, event.userName, client)()
                }
            }
            "recording_start", "recording_stop" -> {
                val recording = json.decodeFromString<RecordingEvent>(message)
                if (recording.conferenceId != null && recording.conferenceId != client.state.confId) return
                val started = opr == "recording_start"
                client.state.setRecording(started)
                val actionUserId = recording.actionUserId ?: ""
                // A recording the conference's start began (reason 1, initiate) started by itself.
                val status = when {
                    !started -> RecordingNotifierData.RecordingAction.STOPPED
                    recording.reason == 1 -> RecordingNotifierData.RecordingAction.AUTO_STARTED
                    else -> RecordingNotifierData.RecordingAction.STARTED
                }
                client.state.updateRecordingNotifier(RecordingNotifierData(status, actionUserId, nameOf(actionUserId) ?: ""))
            }
            "update_title" -> {
                val update = json.decodeFromString<HandleUpdateConferenceTitleResponse>(message)
                if (update.conferenceId == null || update.conferenceId == client.state.confId) update.title?.let { client.state.setTitle(it) }
            }
            "start_ringing_all" -> client.state.ringingAll.value = true
            "stop_ringing_all" -> client.state.ringingAll.value = false
            "join_request" -> {
                val request = json.decodeFromString<MeetingStatusMessage>(message)
                val confId = request.conferenceId ?: client.state.confId ?: return
                val time = request.messageTime ?: client.getServerTimeMillis()
                val userIds = request.userIds ?: listOfNotNull(request.userId)
                // The host's answer: the requests leave the waiting list, and a user answered learns it.
                val answer = when (request.currentStatus) {
                    "approved" -> WaitingRoomStatus.ALLOWED.also { database.waitingRequestQueries.approveWaitingForUsers(confId, userIds) }
                    "rejected" -> WaitingRoomStatus.REJECTED.also { database.waitingRequestQueries.rejectWaitingForUsers(confId, userIds) }
                    else -> {
                        userIds.forEach { database.waitingRequestQueries.insert(confId, it, RequestType.WAITING_ROOM, time) }
                        null
                    }
                }
                if (answer != null && client.state.configurations?.userId in userIds) client.state.mutableWaitingRoomStatus.tryEmit(answer)
            }
            "conference_start" -> client.onConferenceStart(json.decodeFromString<ConferenceDetails>(message))
            "offer_sdp" -> client.onOfferSdp(json.decodeFromString<ConferenceInfo>(message))
            "answer_sdp" -> client.handleAnswerSdp(json.decodeFromString<ConnectionInfo>(message))
            "screen_share_end" -> {
                // The member's screen leaves the members; a viewer's screen-share downstream closes.
                val end = json.decodeFromString<ScreenShareStoppedMessage>(message)
                ScreenShareAction(client, end.copy(conferenceId = end.conferenceId ?: client.state.confId)).invoke()
                if (end.screenSharerId == client.state.configurations?.userId) client.state.setScreenShareActive(false)
                else client.mediaManager.stopSecondarySession()
            }
            "conference_end" -> {
                val end = json.decodeFromString<ConferenceEndInfo>(message)
                if (end.getConferenceId() == null || end.getConferenceId() == client.state.confId) client.onMeetingEnded(EndScope.ENDED_FOR_ALL)
            }
            "audio_mute_all" -> {
                val muteAll = json.decodeFromString<AudioMuteAllResponse>(message)
                val confId = client.state.confId ?: return
                val excluded = muteAll.excludedIds.orEmpty()
                if (muteAll.muted) {
                    database.meetingsMemberQueries.disableAudioExcept(confId, excluded)
                    // This user's microphone goes off too, unless the host left it out.
                    if (client.state.configurations?.userId !in excluded) client.mediaManager.audioChannel?.disableLocalTrack()
                }
                // A mute that keeps them muted restricts their unmuting; asking all to unmute lifts it but for the excluded.
                if (!muteAll.muted || muteAll.unMuteRestricted) database.meetingsMemberQueries.setAudioRestrictedExcept(muteAll.muted, confId, excluded)
                client.state.mutableMuteAll.tryEmit(muteAll.muted)
            }
            "spotlight_user" -> {
                val event = json.decodeFromString<HandleSpotLightUserResponse>(message)
                val confId = event.conferenceId ?: client.state.confId ?: return
                val time = event.messageTime ?: client.getServerTimeMillis()
                val spotlight = database.spotLightQueries
                spotlight.deleteByConfId(confId)
                event.userIds.orEmpty().forEach { spotlight.insertMember(confId, it, time) }
                client.state.spotlightEnabled.value = !event.userIds.isNullOrEmpty()
            }
            "update_global_pin" -> {
                val pins = json.decodeFromString<HandleUpdateGlobalPinResponse>(message)
                val confId = pins.conferenceId ?: client.state.confId ?: return
                val time = pins.messageTime ?: client.getServerTimeMillis()
                database.globalPinQueries.deleteExcludingUsers(confId, pins.userIds.orEmpty())
                pins.userIds.orEmpty().forEach { database.globalPinQueries.insertOrReplace(confId, it, time) }
            }
            "modified_cohosts" -> {
                val coHosts = json.decodeFromString<HandleModifiedCoHostsResponse>(message)
                val confId = coHosts.conferenceId ?: client.state.confId ?: return
                val before = client.meetingMembers("", false).first()[MemberRole.SECONDARY_ADMIN].orEmpty().associate { it.rtcpUserId to (it.name ?: "") }
                val after = coHosts.coHostUserIds.orEmpty()
                database.meetingsMemberQueries.setSecondaryAdmins(confId, after)
                // The members are told who became a co-host and who no longer is.
                val assigned = after.filter { it !in before }.map { SecondaryAdminDetail(it, nameOf(it) ?: "") }
                val removed = before.filter { it.key !in after }.map { SecondaryAdminDetail(it.key, it.value) }
                if (assigned.isNotEmpty() || removed.isNotEmpty()) {
                    val actionUserId = coHosts.actionUserId ?: ""
                    client.state.secondaryAdminNotifier.value = SecondaryAdminAssignedRemovedNotifierData(
                        assigned, removed, actionUserId, nameOf(actionUserId) ?: "", client.state.hostId.value ?: actionUserId
                    )
                }
            }
            "replaced_host" -> {
                val change = json.decodeFromString<HostChangeMessage>(message)
                client.state.setHostId(change.assignedHostId ?: return)
                client.makePrimaryAdmin(change)
                MemberRoleUpdater(client, change).run()
                notifyPrimaryAdmin(change.assignedHostId, change.previousHostId, null)
            }
            "allocated_ip_details" -> {
                // The media servers' addresses: each is tested for reachability; the report, and the
                // address map that a start or join sends, follow once all have answered.
                val addressMap = json.decodeFromString<HandleAllocatedIPDetailsResponse>(message).addressMap ?: return
                client.state.reachabilityReport.updateStatus(MediaServerReachabilityReport.Status.INITIATED)
                client.state.mutableReachability.tryEmit(client.state.reachabilityReport.getCopy())
                val session = client.mediaManager.mediaSession ?: return
                val handler = ReachabilityAddressMapHandler(client)
                client.scope.launch(client.state.singleIoDispatcher, block = connectAll(
                    addressMap, client.mediaManager, session.getTimeMillis, session.webSocketConnected, session.isNetworkAvailable, handler
                ))
            }
            "spotlight_config_update" -> {
                val update = json.decodeFromString<HandleSpotLightConfigUpdateResponse>(message)
                if (update.conferenceId == null || update.conferenceId == client.state.confId) client.state.otherSpeakersRestricted.value = update.restrictSpeakersVideo
            }
            // Requests to speak and to share, and the audio and video restriction.
            else -> if (!client.onRequestMessage(opr, message)) RTCPMeetingsClient.logger?.logD(MessageHandlerCoroutine::class.simpleName, "unhandled opr = $opr, message = $message")
        }
    }

    /**
     * Tells this user, when it is the member made primary admin, who led before and the role that
     * member has now (none once gone).
     */
    private fun notifyPrimaryAdmin(assignedId: String, previousId: String?, previousName: String?) {
        if (assignedId != client.state.configurations?.userId) return
        val previous = previousId?.let { memberOf(it) }
        client.state.primaryAdminNotifier.value = PrimaryAdminAssignedNotifierData(
            PrimaryAdminDetail(assignedId, nameOf(assignedId) ?: "", MemberRole.PRIMARY_ADMIN),
            PrimaryAdminDetail(previousId ?: "", previous?.name ?: previousName ?: "", previous?.role ?: MemberRole.NONE)
        )
    }

    /** The name of a member of the meeting, as the local database has it. */
    private fun nameOf(userId: String): String? = memberOf(userId)?.name

    private fun memberOf(userId: String): RTCPMeetingsMember? {
        val confId = client.state.confId ?: return null
        val queries = client.database.meetingsMemberQueries
        return MeetingMemberByIdQuery(queries, confId, userId, MemberRowMapper(MemberFromArgs22, queries)).executeAsOneOrNull()
    }
}
