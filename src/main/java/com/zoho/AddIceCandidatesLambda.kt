/*
 * Pushes the secondary session's stored remote candidates into its peer connection and registers
 * the supplied callback as that session's onTrackCallback. It then returns the candidates the
 * session collects, together with its reconnecting flag and sub-category.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate

internal class AddIceCandidatesLambda(
    private val session: MeetingMediaCore,
    private val iceCandidatesCallback: (List<String>, Boolean, SubCategory) -> Unit,
) {
    suspend operator fun invoke(): IceCandidatesResult {
        val subSession = session.secondarySession

        // Hand the stored candidates to the peer connection
        subSession?.remoteCandidates?.forEach { candidate ->
            subSession.peerConnection?.addIceCandidate(candidate)
        }
        session.secondarySession?.let {
            it.onTrackCallback = iceCandidatesCallback
        }

        val newIceCandidates = session.secondarySession?.collectIceCandidates() ?: emptyList()
        val currentSession = session.secondarySession
        // With no secondary session, the result holds an empty list, reconnection false and
        // SubCategory.UNDEFINED.
        return IceCandidatesResult(
            iceCandidates = newIceCandidates,
            reconnection = currentSession?.reconnecting ?: false,
            subCategory = currentSession?.subCategory ?: SubCategory.UNDEFINED
        )
    }
}
