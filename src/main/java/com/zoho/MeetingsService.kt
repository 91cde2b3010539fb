package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each call switches to Dispatchers.IO, so callers may invoke it from any dispatcher.
 */
class MeetingsService(val meetingsAPIHandler: ConferenceApi) {
    suspend fun updateProfileImage(conferenceId: String, content: Long?) = withContext(Dispatchers.IO) {
        ApiCallCoroutine7(
            apiName = "profileImage",
            meetingsService = this@MeetingsService,
            conferenceId = conferenceId,
            content = content,
        ).invoke()
    }

    suspend fun sendIceCandidates(
        requestId: String,
        type: MediaType2,
        participants: List<String>,
        isRelayCandidate: Boolean,
        isCommonTpEndPointExist: Boolean,
        payload: Long?,
    ) = withContext(Dispatchers.IO) {
        // requestId is passed as confID and participants as recipientUsedId.
        ApiCallCoroutine5(
            action = "sendIceCandidates",
            meetingsService = this@MeetingsService,
            confID = requestId,
            mediaType = type,
            recipientUsedId = participants,
            isRelayCandidate = isRelayCandidate,
            isCommonTpEndPointExist = isCommonTpEndPointExist,
            payload = payload,
        ).invoke()
    }
}
