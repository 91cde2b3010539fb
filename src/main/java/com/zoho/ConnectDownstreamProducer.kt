/*
 * Sets up a downstream connection on the owner's stream session for a ProducerScope, then suspends
 * until the channel closes. If there is no session, or the session already has a peer connection,
 * it only waits.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class ConnectDownstreamProducer(
    private val owner: MeetingMediaCore,
    private val type: SubCategory,
    private val confId: String,
    private val iceCandidates: List<IceCandidate>
) {
    suspend operator fun invoke(
        scope: ProducerScope<RTCPMeetingsMediaData>
    ) {
        owner.streamSession?.let { session ->
            // An existing connection is kept as it is
            if (session.hasPeerConnection()) {
                return scope.awaitClose()
            }
            // The turn fields are filled from the owner's sessionId, roomId and participants, as
            // the code assigns them.
            session.turnUsername = owner.sessionId
            session.turnPassword = owner.roomId
            session.turnServers = owner.participants
            // The callback gets the producer scope and is in place before
            // createConnectionWithRetry runs; the offer and remote candidates follow it in that
            // order.
            session.downStreamState = VideoDownStreamCallback(scope, owner, type)
            owner.streamSession?.createConnectionWithRetry(type)
            owner.streamSession?.setOfferSdp(confId)
            owner.streamSession?.remoteCandidates = iceCandidates.toMutableList()
            return scope.awaitClose()
        }
        return scope.awaitClose()
    }
}
