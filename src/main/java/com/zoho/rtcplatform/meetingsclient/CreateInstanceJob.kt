/*
 * Builds a new RTCPMeetingsClientImpl, publishes it as RTCPMeetingsClient.instance and returns it,
 * all under the shared mutex; each call replaces any earlier instance.
 */
package com.zoho.rtcplatform.meetingsclient

import kotlinx.coroutines.sync.withLock

internal object CreateInstanceJob {
    suspend fun run(): RTCPMeetingsClientImpl = RTCPMeetingsClient.mutex.withLock {
        val meetingClient = RTCPMeetingsClientImpl()
        RTCPMeetingsClient.instance = meetingClient
        return@withLock meetingClient
    }
}
