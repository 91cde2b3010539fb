/*
 * Waits one second, then passes the candidate strings of the owner's remoteCandidates to
 * remoteSdpHandler along with dataChannelOpen and subCategory.
 */
package com.zoho

import kotlinx.coroutines.delay

internal class CandidateFlushAction(
    private val owner: WebRtcConnectionManager
) {
    suspend operator fun invoke() {
        delay(1_000)

        val candidates = owner.remoteCandidates
        val handler = owner.remoteSdpHandler

        if (candidates != null && handler != null) {
            handler.invoke(
                candidates.map { it.candidate },
                owner.dataChannelOpen,
                owner.subCategory
            )
        }

        // The list is cleared even when no handler was set, so those candidates are dropped.
        owner.remoteCandidates?.clear()
    }
}
