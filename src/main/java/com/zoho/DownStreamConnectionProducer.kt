package com.zoho

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class DownStreamConnectionProducer(val session: SubCategory, val owner: CallState2, val streamId: String, val iceCandidates: List<IceCandidate>) : suspend (ProducerScope<*>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<*>) {
        // The secondary session is set up only if it exists and has no peer connection yet. A
        // repeated call leaves it alone.
        if (owner.secondarySession != null && !owner.secondarySession!!.hasPeerConnection()) {
            owner.secondarySession?.turnUsername = owner.sessionId
            owner.secondarySession?.turnPassword = owner.roomId
            owner.secondarySession?.turnServers = owner.participants
            DebugLogger.debug(message = "startScreenShareDownStreamConnection: createConnection called")
            owner.secondarySession?.downStreamState = ConnectionEventSender(scope, owner, session)
            owner.secondarySession?.bindSession(session)
            owner.secondarySession?.setOfferSdp(streamId)
            owner.secondarySession?.remoteCandidates = iceCandidates.toMutableList()
        }
        // Keeps the producer open until the channel closes, so the state sender built from scope
        // can keep emitting.
        scope.awaitClose()
    }
}
