package com.zoho

import kotlinx.coroutines.Dispatchers

suspend fun ConferenceController.ioTaskLambda(data: String, cause: String) {
        // state.conferenceId must be set, because !! throws NullPointerException when it is null.
        com.zoho.InsertMemberCoroutine(
            data = data,
            conferenceId = state.conferenceId!!,
            cause = cause,
            context = Dispatchers.IO
        )

}
