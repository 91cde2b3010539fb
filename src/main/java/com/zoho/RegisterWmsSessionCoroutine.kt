/*
 * Calls registerWms on the given ConferenceState. A failed result is only logged under the
 * RTCP_Meetings_Client tag; nothing is returned to the caller.
 */
package com.zoho

import android.util.Log
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult

internal class RegisterWmsSessionCoroutine(
    val sessionRegistrar: ConferenceState
) {
    suspend operator fun invoke() {
        val result: RTCPMeetingsClientResult<Unit> = sessionRegistrar.registerWms()

        if(!result.isSuccess()) {
            Log.e("RTCP_Meetings_Client","registerWMSSession error ${result.error}")
        }
    }
}
