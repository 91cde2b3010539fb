package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConferenceController.ioTaskLambda(data: String, cause: String) {
        // state.confId must be set, because !! throws NullPointerException when it is null.
        withContext(Dispatchers.IO) {
            com.zoho.InsertMemberCoroutine(repository, state.confId!!, data, cause).invoke()
        }

}
