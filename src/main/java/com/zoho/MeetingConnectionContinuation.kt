package com.zoho

internal class MeetingConnectionContinuation(
  private val callState: CallState2,
) {
  public suspend fun run() {
    // Delegates entirely to callState; any permission check happens there, not here.
    callState.startAudioIfPermitted();
  }
}
