/*
 * Adds the audio session's stored remote ICE candidates to its peer connection and sets the given
 * callback as onTrackCallback. It then collects candidates and returns them with the session's
 * reconnecting flag and subCategory.
 */
package com.zoho


internal class AddIceCandidatesTask(
    private val owner: MeetingMediaCore,
    private val onIceCandidates: (List<String>, Boolean, SubCategory) -> Unit
) {
    suspend operator fun invoke(): IceCandidatesResult {
        owner.audioSession?.let {
            it.remoteCandidates?.forEach { candidate ->
                it.peerConnection?.addIceCandidate(candidate)
            }
        }
        owner.audioSession?.onTrackCallback = onIceCandidates
        // With no audio session, the result holds an empty list, false and UNDEFINED.
        val candidates = owner.audioSession?.collectIceCandidates() ?: emptyList()
        val session = owner.audioSession
        return IceCandidatesResult(
            candidates,
            session?.reconnecting ?: false,
            session?.subCategory ?: SubCategory.UNDEFINED
        )
    }
}
