package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType
import com.zoho.rtcplatform.meetingsclient.domain.entities.WaitingRoomStatus
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests to join the meeting. On success the waiting room status becomes
 * [WaitingRoomStatus.PENDING] and a waiting-room request transaction is recorded.
 *
 * @param meetingKey The meeting key for join.
 * @return RTCPMeetingsClientResult for the request (success or failure).
 */
internal suspend fun ConferenceController.requestJoinMeetingCoroutine(
    meetingKey: String
): RTCPMeetingsClientResult<Unit> {
    // The session id comes from wmsConfiguration when set, else from session.wmsDetails. If confId
    // is null, or both sources are null, this throws NullPointerException.
    val response = withContext(Dispatchers.IO) {
        api.requestToJoinMeeting(
            state.confId!!,
            meetingKey,
            wmsConfiguration?.sessionId ?: session?.wmsDetails?.sId!!
        )
    }
    // The waiting-room status and the recorded transaction change only on success. A failure is
    // returned without touching state.
    if (response.isSuccess) {
        state.mutableWaitingRoomStatus.tryEmit(WaitingRoomStatus.PENDING)
        withContext(Dispatchers.IO) {
            repository.replaceRequestTransaction(
                state.confId!!,
                userId = state.configurations?.userId!!,
                requestType = RequestType.WAITING_ROOM
            )
        }
    }
    // The response payload is dropped, keeping only success or failure.
    return response.toClientResult().map { Unit }
}
