package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConferenceController.ioTaskLambda(data: String, cause: String) {
        // state.confId must be set, because !! throws NullPointerException when it is null.
        // The sharer (data) whose screen stream (cause) came in is an active member; the stream id
        // names no member type.
        withContext(Dispatchers.IO) {
            com.zoho.InsertMemberCoroutine(repository, state.confId!!, data, MemberType.ACTIVE.value).invoke()
        }

}
