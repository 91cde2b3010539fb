/*
 * Resets RTCPMeetingsClient.instance to null under the same mutex that CreateInstanceJob takes.
 */
package com.zoho.rtcplatform.meetingsclient

import kotlinx.coroutines.sync.withLock

object ClearInstanceJob {
    suspend fun run() = RTCPMeetingsClient.mutex.withLock {
        RTCPMeetingsClient.instance = null
    }
}
