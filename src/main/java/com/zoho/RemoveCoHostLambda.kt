package com.zoho

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveCoHostLambda(
    private val controller: ConferenceController,
    private val coHostId: String
) {
    /**
     * Runs on the IO dispatcher; conferenceId must already be set, or the !! throws before the
     * call starts.
     */
    suspend operator fun invoke(): HttpResult<Unit> =
        withContext(
            Dispatchers.IO,
            ApiCall("removeCoHost", null, controller.api, controller.state.conferenceId!!, coHostId)
        ).also {
            // A failed response is logged and still returned to the caller.
            if (!it.isSuccess) {
                val error = it.error!!
                Log.e("RTCP_Meetings_Client", error.toString(), error.throwable)
            }
        }
}
