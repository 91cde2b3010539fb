package com.zoho

import kotlinx.coroutines.Dispatchers

suspend fun ConferenceController.ioTaskLambda(data: String, cause: String) {
        // state.confId must be set, because !! throws NullPointerException when it is null.
        com.zoho.InsertMemberCoroutine(
            data = data,
            conferenceId = state.confId!!,
            cause = cause,
            context = Dispatchers.IO
        )

}
