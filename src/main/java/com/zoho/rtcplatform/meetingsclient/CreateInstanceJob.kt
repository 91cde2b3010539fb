package com.zoho.rtcplatform.meetingsclient

import com.zoho.MeetingClient
import kotlinx.coroutines.sync.withLock

object CreateInstanceJob {
    /**
     * Always builds a fresh client under the mutex, replacing any existing instance.
     */
    suspend fun run(): MeetingClient = RTCPMeetingsClient.mutex.withLock {
        val meetingClient = MeetingClient()
        RTCPMeetingsClient.instance = meetingClient
        return@withLock meetingClient
    }
}
