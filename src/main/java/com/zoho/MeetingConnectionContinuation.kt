package com.zoho

internal class MeetingConnectionContinuation(
  private val callState: MeetingMediaCore,
) {
  // Delegates entirely to callState; the permission check happens there, not here.
  public suspend fun run() = callState.startAudioCapture()
}
