package com.zoho

import android.util.Log
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult
import com.zoho.rtcplatform.meetingsclient.domain.toClientResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Makes [coHostId] a co-host of the controller's current conference, unless
 * assigning a secondary admin is restricted for it. The request runs on the
 * IO dispatcher; a failed result is logged before it is returned.
 */
internal class MakeCoHostAction(
    private val controller: ConferenceController,
    private val coHostId: String,
) {
    suspend operator fun invoke(): RTCPMeetingsClientResult<Unit> {
        // When configurations is null, the restriction check is skipped and the request is sent.
        controller.state.configurations?.let {
            if (it.conferenceAssignSecondaryAdminRestricted) {
                return MeetingsClientFailures.failure("Assign secondary admin is restricted for this conference.")
            }
        }
        // Throws NullPointerException when no conference id is set, but only after the restriction
        // check has passed.
        val cid = controller.state.confId!!
        val api = controller.api
        val result = withContext(Dispatchers.IO) {
            addCohostRequest(
                "makeCoHost",
                api,
                cid,
                coHostId
            )
        }
        if (!result.isSuccess) {
            // A failed result is expected to carry an error; if it has none, this throws.
            val error = result.error!!
            Log.e("RTCP_Meetings_Client", error.toString(), error.cause)
        }
        return result.toClientResult()
    }
}
