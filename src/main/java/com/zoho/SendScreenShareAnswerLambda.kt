package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendScreenShareAnswerLambda(val session: ConferenceController, val sessionId: String, val answer: RTCPMeetingsMediaData, val shareTrack: SubCategory) {
  suspend fun invoke() {
      val api = session.api
      // Throws before any request is sent if the label or SDP is null.
      val label = session.state.confId!!
      val sdp = answer.sdp!!
      val candidate = answer.iceCandidate?.candidate
      val retry = answer.retry
      val timestamp = RtcpAnalytics.getLatestTimestamp(shareTrack)
      // Runs the request on the IO dispatcher.
      withContext(Dispatchers.IO) {
          apiRequestCoroutine4("sendScreenShareAnswerSDP", api, label, sessionId, sdp, candidate, retry, timestamp)
      }
  }
}
