/*
 * Suspends on client.createAudioInput with both flags false and returns its result.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClientImpl

internal class CreateAudioInputContinuation(
  private val client: RTCPMeetingsClientImpl,
) {
  public suspend fun run() = client.createAudioInput(false, false)
}
