package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Starts the screen channel's work for the conference, adds the given ICE candidates,
// registers the candidate callback and reports the channel's current candidates and state.
internal suspend fun setupIceCandidates(
  callState: MeetingMediaCore,
  confId: String,
  iceCandidates: List<IceCandidate>,
  handler: (List<String>, Boolean, SubCategory) -> Unit,
): IceCandidatesResult {
  // The launch is awaited, so the candidates and result below come after SetRemoteAnswerAction.
  callState.screenChannel?.let { channel ->
    channel.coroutineScope.launch(Dispatchers.IO) {
      SetRemoteAnswerAction(channel, confId)()
    }.join()
  }
  // Candidates are silently dropped when the channel or its peerConnection is null.
  callState.screenChannel?.let { channel ->
    iceCandidates.forEach { candidate ->
      channel.peerConnection?.addIceCandidate(candidate)
    }
  }
  callState.screenChannel?.sdpHandler = handler
  val candidates = callState.screenChannel?.collectIceCandidates() ?: emptyList()
  val channel = callState.screenChannel
  // A missing channel yields false and SubCategory.UNDEFINED.
  val isUnused = channel?.isUnused == true
  val sub = channel?.currentSubCategory ?: SubCategory.UNDEFINED
  return IceCandidatesResult(candidates, isUnused, sub)
}
