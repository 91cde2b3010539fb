package com.zoho

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoveCoHostLambda(
    private val controller: ConferenceController,
    private val coHostId: String
) {
    /**
     * Runs on the IO dispatcher; confId must already be set, or the !! throws before the
     * call starts.
     */
    suspend operator fun invoke(): HttpResult<Unit> =
        withContext(Dispatchers.IO) {
            RemoveCohostRequest("removeCoHost", controller.api, controller.state.confId!!, coHostId)()
        }.also {
            // A failed response is logged and still returned to the caller.
            if (!it.isSuccess) {
                val error = it.error!!
                Log.e("RTCP_Meetings_Client", error.toString(), error.cause)
            }
        }
}
