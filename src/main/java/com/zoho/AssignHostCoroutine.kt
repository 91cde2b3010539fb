/*
 * Asks the API, on the IO dispatcher, to assign a user as host of the owner's current conference,
 * logs any failure and returns the result either way.
 */
package com.zoho

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AssignHostCoroutine(private val owner: ConferenceController, private val userId: String) {
    suspend fun execute(): HttpResult<Unit?> {
        val api = owner.api
        // The conference id must already be set, or this throws before any request is sent.
        val conferenceId = owner.state.confId!!
        // Falls back to the session's WMS details when the configuration carries no session id
        val sId = owner.wmsConfiguration?.sessionId ?: owner.session?.wmsDetails?.sId!!
        val result = withContext(Dispatchers.IO) { api.assignHost(conferenceId, userId, sId) }
        if (!result.isSuccess) {
            val error = result.error!!
            Log.e("RTCP_Meetings_Client", error.toString(), error.cause)
        }
        return result
    }
}
