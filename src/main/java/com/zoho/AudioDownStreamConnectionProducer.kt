/*
 * Sets up the downstream audio connection inside a channel producer, then suspends until the
 * channel closes. If there is no audio session, or it already has a peer connection, it only
 * waits. Otherwise it copies manager values onto the session's TURN fields and installs an
 * AudioDownStreamObserver that sends into this producer. It then creates the connection with
 * retry, applies the offer SDP and stores the remote candidates. Each step rereads
 * manager.audioSession, so a step is skipped if the session is null at that moment.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class AudioDownStreamConnectionProducer(
    private val scope: ProducerScope<RTCPMeetingsMediaData>,
    private val action: SubCategory,
    private val manager: MeetingMediaCore,
    private val offerSdp: String,
    private val remoteIceCandidates: List<IceCandidate>
) {
    suspend fun produce() {
        val session2 = manager.audioSession
        // Suspending in awaitClose instead of returning keeps the producer open until the
        // collector cancels.
        if (session2 == null || session2.hasPeerConnection()) {
            this@AudioDownStreamConnectionProducer.scope.awaitClose()
            return
        }
        val session3 = manager.audioSession
        if (session3 != null) {
            session3.turnUsername = manager.sessionId
            session3.turnPassword = manager.roomId
            session3.turnServers = manager.participants
        }
        DebugLogger.debug(
            message = "startAudioDownStreamConnection: createConnection called offerSdp $offerSdp, remoteIceCandidates $remoteIceCandidates"
        )
        val session4 = manager.audioSession
        if (session4 != null) {
            session4.downStreamState =
                AudioDownStreamObserver(this@AudioDownStreamConnectionProducer.scope, manager, action)
        }
        val session5 = manager.audioSession
        session5?.createConnectionWithRetry(action)
        val session6 = manager.audioSession
        session6?.setOfferSdp(offerSdp)
        val session7 = manager.audioSession
        if (session7 != null) {
            // The candidates are copied into a new mutable list, so later changes the session
            // makes don't touch the caller's list.
            session7.remoteCandidates = remoteIceCandidates.toMutableList()
        }
        this@AudioDownStreamConnectionProducer.scope.awaitClose()
    }
}
