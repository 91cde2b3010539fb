/*
 * Sets the remote answer on the session's video channel, adds the caller's ICE candidates,
 * installs the candidate callback, then returns the channel's own collected candidates, unused
 * flag and sub-category. A missing channel yields an empty list, false and UNDEFINED.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun submitIceCandidates(
    session: MeetingMediaCore,
    sessionKey: String,
    iceCandidates: List<IceCandidate>,
    onIceCandidates: (List<String>, Boolean, SubCategory) -> Unit
): IceCandidatesResult {
    // The answer is applied in a separate coroutine that is awaited, so the candidates below
    // are added after it finishes.
    session.videoChannel?.let { videoChannel ->
        videoChannel.coroutineScope.launch(Dispatchers.IO) {
            SetRemoteAnswerAction(videoChannel, sessionKey)()
        }.join()
    }
    iceCandidates.forEach {
        session.videoChannel?.peerConnection?.addIceCandidate(it)
    }
    session.videoChannel?.sdpHandler = onIceCandidates
    // Shadows the parameter, so the result carries the channel's collected candidates, not the
    // ones just added.
    val iceCandidates = session.videoChannel?.collectIceCandidates() ?: emptyList()
    val unused: Boolean = session.videoChannel?.isUnused ?: false
    val subCategory = session.videoChannel?.currentSubCategory ?: SubCategory.UNDEFINED
    return IceCandidatesResult(iceCandidates, unused, subCategory)
}
