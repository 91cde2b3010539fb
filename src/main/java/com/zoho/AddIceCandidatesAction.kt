/*
 * Runs SetRemoteAnswerAction for the session on the audio channel and waits for it to finish, then
 * adds each remote ICE candidate to the channel's peer connection. After that it registers the
 * callback and returns the channel's collected candidates, unused flag and sub-category.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddIceCandidatesAction(
  private val meeting: MeetingMediaCore,
  private val sessionId: String,
  private val iceCandidates: List<IceCandidate>,
  private val onIceCandidates: (List<String>, Boolean, SubCategory) -> Unit,
) {
  public suspend operator fun invoke(): IceCandidatesResult {
    // The session task is launched on IO and awaited, so candidates are added after it.
    meeting.audioChannel?.let { channel ->
      channel.coroutineScope.launch(Dispatchers.IO) { SetRemoteAnswerAction(channel, sessionId)() }.join()
    }
    meeting.audioChannel?.let { channel ->
      iceCandidates.forEach { iceCandidate -> channel.peerConnection?.addIceCandidate(iceCandidate) }
    }
    meeting.audioChannel?.sdpHandler = onIceCandidates
    // If audioChannel is null, the result falls back to an empty list, false and UNDEFINED.
    val candidates = meeting.audioChannel?.collectIceCandidates() ?: listOf()
    val isUnusedFlag = meeting.audioChannel?.isUnused ?: false
    val currentSubCategory = meeting.audioChannel?.currentSubCategory ?: SubCategory.UNDEFINED
    return IceCandidatesResult(candidates, isUnusedFlag, currentSubCategory)
  }
}
