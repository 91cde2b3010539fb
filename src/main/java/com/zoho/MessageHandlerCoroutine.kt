package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import com.zoho.rtcplatform.meetingsclient.domain.ResponseMapper
import com.zoho.rtcplatform.meetingsclient.domain.entities.EndScope
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberRole
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import com.zoho.rtcplatform.meetingsclient.domain.entities.ViewType

/**
 * Dispatches one WMS message on its opr. A member joining or leaving and a request to join are
 * written to the local meetings database, where the member and waiting-room flows read them. The
 * start of a conference, the server's offers and answers and the end of a conference go to the
 * session's media. A message with an opr this client does not know is logged and dropped.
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
                val time = member.messageTime ?: client.getServerTimeMillis()
                database.meetingsMemberQueries.insertOrReplaceMember(
                    confId, member.userId ?: return, member.userName, ViewType.USER,
                    MemberType.actualValueOf(member.memberType ?: ""), MemberRole.PARTICIPANT,
                    true, false, false, true, false, time, 0L, 9999L, null, null, null,
                    member.firstJoinedTime ?: time, member.joinedTime ?: time, null
                )
                database.waitingRequestQueries.deleteWaiting(confId, member.userId)
            }
            "user_out" -> {
                val event = json.decodeFromString<ConferenceActionEvent>(message)
                val confId = event.conferenceId ?: client.state.confId ?: return
                database.meetingsMemberQueries.deleteMember(confId, event.userId ?: return, ViewType.USER)
            }
            "join_request" -> {
                val request = json.decodeFromString<MeetingStatusMessage>(message)
                val confId = request.conferenceId ?: client.state.confId ?: return
                val time = request.messageTime ?: client.getServerTimeMillis()
                (request.userIds ?: listOfNotNull(request.userId)).forEach {
                    database.waitingRequestQueries.insert(confId, it, RequestType.WAITING_ROOM, time)
                }
            }
            "conference_start" -> client.onConferenceStart(json.decodeFromString<ConferenceDetails>(message))
            "offer_sdp" -> client.onOfferSdp(json.decodeFromString<ConferenceInfo>(message))
            "answer_sdp" -> client.handleAnswerSdp(json.decodeFromString<ConnectionInfo>(message))
            "conference_end" -> {
                val end = json.decodeFromString<ConferenceEndInfo>(message)
                if (end.getConferenceId() == null || end.getConferenceId() == client.state.confId) client.onMeetingEnded(EndScope.ENDED_FOR_ALL)
            }
            else -> RTCPMeetingsClient.logger?.logD(MessageHandlerCoroutine::class.simpleName, "unhandled opr = $opr, message = $message")
        }
    }
}
