/*
 * Channel-producer body that first checks whether MeetingMediaCore has a secondary session without
 * a peer connection. If so, it fills that session's TURN fields and starts its downstream
 * connection from an offer SDP and remote ICE candidates. It then stays suspended until the
 * channel closes.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class DownStreamConnectionProducer(val session: SubCategory, val owner: MeetingMediaCore, val streamId: String, val iceCandidates: List<IceCandidate>) : suspend (ProducerScope<RTCPMeetingsMediaData>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<RTCPMeetingsMediaData>) {
        // An existing peer connection skips all setup, and the producer only waits.
        if (owner.secondarySession != null && !owner.secondarySession!!.hasPeerConnection()) {
            owner.secondarySession?.turnUsername = owner.sessionId
            owner.secondarySession?.turnPassword = owner.roomId
            owner.secondarySession?.turnServers = owner.participants
            DebugLogger.debug(message = "startScreenShareDownStreamConnection: createConnection called")
            owner.secondarySession?.downStreamState = ConnectionEventSender(scope, owner, session)
            owner.secondarySession?.createConnectionWithRetry(session)
            owner.secondarySession?.setOfferSdp(streamId)
            // Stores a mutable copy, so later edits don't touch the caller's list.
            owner.secondarySession?.remoteCandidates = iceCandidates.toMutableList()
        }
        scope.awaitClose()
    }
}
