/*
 * Keeps the Android application context for the process: setApplicationContext stores it and also
 * passes it to AppContextManager, and applicationContext returns it or throws
 * RTCPMeetingsClientException if no context has been set yet.
 */
package com.zoho.rtcplatform.meetingsclient

import android.content.Context
import com.zoho.rtcp_core.connection.AppContextManager
import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException

object AppEnvironmentManager {
    private var ctx: Context? = null
    val applicationContext
        get() = ctx ?: throw RTCPMeetingsClientException(
            "Context not found! " +
                    "Please set the application context by invoking AppEnvironmentManager.setApplicationContext before initializing RTCPMeetingsClient."
        )

    fun setApplicationContext(context: Context) {
        ctx = context
        AppContextManager.setApplicationContext(context)
    }
}
