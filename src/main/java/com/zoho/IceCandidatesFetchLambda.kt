/*
 * Adds a stream session's stored remote candidates to its peer connection and installs the given
 * callback as onTrackCallback. It then collects the session's ICE candidates and returns them with
 * the session's reconnecting flag and sub category.
 */
package com.zoho

internal suspend fun fetchIceCandidates(
        mediaCore: MeetingMediaCore,
        onIceCandidates: (List<String>, Boolean, SubCategory) -> Unit
    ): IceCandidatesResult {
        val session = mediaCore.streamSession
        session?.remoteCandidates?.forEach { candidate ->
            session.peerConnection?.addIceCandidate(candidate)
        }
        mediaCore.streamSession?.onTrackCallback = onIceCandidates
        // Without a session, the result holds an empty list, false and SubCategory.UNDEFINED.
        val iceCandidates = mediaCore.streamSession?.collectIceCandidates() ?: emptyList()
        val current = mediaCore.streamSession
        return IceCandidatesResult(
            iceCandidates,
            current?.reconnecting == true,
            current?.subCategory ?: SubCategory.UNDEFINED
        )
    }
