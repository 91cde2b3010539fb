/*
 * Starts the screen-share upstream connection inside a producer, then suspends until the producer
 * closes. It throws if there is no screen channel or track. A connection is created only when none
 * exists, after copying TURN settings from the meeting and attaching a ScreenShareUpstreamCallback
 * that holds the scope.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.RTCPMeetingsClientException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class ScreenShareUpStreamProducer(
  private val meeting: MeetingMediaCore,
  private val shareType: SubCategory,
) {
  public suspend operator fun invoke(scope: ProducerScope<RTCPMeetingsMediaData>) {
    val channel = meeting.screenChannel
    if (channel == null || channel.screenShareTrack == null) {
      throw RTCPMeetingsClientException("Screen share track is not created")
    }
    if (channel.peerConnection == null) {
      channel.turnUsername = meeting.sessionId
      channel.turnCredential = meeting.roomId
      channel.turnServerLists = meeting.participants
      DebugLogger.debug(message = "startScreenShareUpStreamConnection: createConnection called")
      meeting.screenChannel?.mediaRecoveryHelper = ScreenShareUpstreamCallback(scope, meeting, shareType)
      meeting.screenChannel?.createConnectionWithRetry(shareType)
    }
    // Suspends until the scope is closed or cancelled, which keeps the producer open while the
    // connection runs.
    scope.awaitClose()
  }
}
