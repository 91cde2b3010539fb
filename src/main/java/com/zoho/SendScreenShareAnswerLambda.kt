package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
      val result = withContext(Dispatchers.IO) {
          answerPeerRequest("sendScreenShareAnswerSDP", api, label, sessionId, sdp, candidate, retry, timestamp)
      }
      // Once the sharer's peer has the answer, the server's candidates are added to the connection
      // and the local ones gathered since the first go to the peer; later ones follow as they come.
      if (result.isSuccess()) {
          val candidates = AddIceCandidatesLambda(session.mediaManager) { later, reconnection, subCategory ->
              session.scope.launch(Dispatchers.IO) {
                  SendScreenShareIceCandidatesJob(session, label, sessionId, IceCandidatesResult(later, reconnection, subCategory))(this)
              }
          }()
          withContext(Dispatchers.IO) { SendScreenShareIceCandidatesJob(session, label, sessionId, candidates)(this) }
      }
  }
}
