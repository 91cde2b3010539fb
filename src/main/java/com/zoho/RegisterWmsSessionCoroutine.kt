package com.zoho

import android.util.Log
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientResult

class RegisterWmsSessionCoroutine(
    val sessionRegistrar: WmsSessionManager
) {
    suspend operator fun invoke() {
        val result: RTCPMeetingsClientResult = sessionRegistrar.registerWms()

        // A failure is only logged. The caller gets Unit either way and cannot detect it.
        if(!result.isSuccess()) {
            Log.e("RTCP_Meetings_Client","registerWMSSession error ${result.error}")
        }
    }
}
