/*
 * Handles one local ICE candidate: queues it on the CallConnection, may start a flush, launches a
 * trace job and may close a running retry.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnIceCandidateCoroutine(
  public val state: CallConnection,
  public val candidate: IceCandidate,
) {
  public fun invoke() {
    val collector = state.iceCandidates
    // The first call only creates the list and, if a remote SDP exists, hands the candidate to
    // mediaRecoveryHelper.
    if (collector == null) {
      state.iceCandidates = mutableListOf<IceCandidate>()
      state.remoteSdp?.let {
        state.mediaRecoveryHelper?.onIceCandidate(it, candidate, state.isUnused,
            state.isRecoveryPending)
      }
    } else {
      // A flush starts only when an sdpHandler exists and the list is empty before this add, so
      // candidates that arrive while the list is non-empty start no further flushes.
      if (state.sdpHandler != null && collector.isEmpty()) {
        state.coroutineScope.launch(Dispatchers.IO) {
          flushIceCandidates(state)
        }
      }
      state.iceCandidates?.add(candidate)
    }
    val t = state.getTimeMillis()
    val traceObject = IceCandidateValue("ICECANDIDATE")
    state.coroutineScope.launch(Dispatchers.IO) {
      UpstreamStartJob(t, state, traceObject)()
    }
    // A srflx or relay candidate during a retry marks the retry as succeeded and clears the
    // pending-recovery flag.
    if (state.retryMechanismInProgress && (candidate.candidate.contains("srflx") ||
        candidate.candidate.contains("relay"))) {
      state.isRecoveryPending = false
      state.retryMechanismInProgress = false
      state.retryMechanismSuccess = true
    }
    RTCPMeetingsClient.logger?.logD(state::class.simpleName,
        "onIceCandidate mediaConnectionMode=${state.mediaConnectionMode}, " +
        "iceCandidates=${state.iceCandidates?.size}, sendIceCandidates=${state.sdpHandler}, " +
        "iceCandidate=${candidate.toString().isNotEmpty()}, " +
        "isSrFlx=${candidate.candidate.contains("srflx")}, " +
        "isRelay=${candidate.candidate.contains("relay")}")
  }
}
