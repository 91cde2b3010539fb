/*
 * Sends a "ringAll" request for the given conference through the controller's api on the IO
 * dispatcher and returns its result.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ringAllCoroutine(sessionManager: ConferenceController, conferenceId: String): Any? {
    val api = sessionManager.api

    return withContext(Dispatchers.IO) {
        ringConferenceRequest("ringAll", api, conferenceId)
    }
}
