/*
 * Handles each locally gathered ICE candidate. Once the connection is established, an srflx
 * candidate marks an ICE restart as pending. Before that, the first candidate is sent with the
 * offer and later candidates are queued, with an upstream log and retry bookkeeping for each.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OnIceCandidateLambda(
    private val peer: WebRtcConnectionManager,
    private val candidate: IceCandidate
) {
    suspend operator fun invoke() {
        if (peer.connectionEstablished) {
            // Only the first srflx candidate acts here; once pending is true, later candidates
            // skip this block.
            if (!peer.iceRestartPending) {
                peer.iceRestartPending = candidate.candidate.contains("srflx")
                if (peer.iceRestartPending) {
                    // Cancels any scheduled retry and reports the pending flag, which is always
                    // true at this point.
                    peer.retryJob?.cancel()
                    peer.stateCallback.invoke(peer.iceRestartPending)
                }
            }
        } else {
            // A null list marks the first candidate: it creates the list and goes out with the
            // offer instead of into the list.
            if (peer.remoteCandidates == null) {
                peer.remoteCandidates = mutableListOf()
                // The offer is sent only when both the sdp and serverRetryState are set.
                peer.remoteSessionDescriptionString?.let { sdp ->
                    peer.serverRetryState?.let { listener ->
                        val dataChannelOpen = peer.dataChannelOpen
                        val wmsConnected = peer.wmsConnectedFlag
                        // Sends the offer together with the first local candidate over the signalling channel
                        DebugLogger.debug(message = "startDataChannelConnection: onOfferCreated sdp $sdp iceCandidate$candidate")
                        listener.events.trySend(
                            RTCPMeetingsMediaData(
                                ConnectionEvent.OFFER,
                                sdp = sdp,
                                reconnection = dataChannelOpen,
                                retry = wmsConnected,
                                iceCandidate = candidate
                            )
                        )
                    }
                }
            } else {
                // With remoteSdpHandler set, a flush starts only on an empty queue, so the second
                // candidate launches it and the third just appends.
                if (peer.remoteSdpHandler != null && peer.remoteCandidates!!.isEmpty())
                    peer.coroutineScope.launch(Dispatchers.IO) {
                        CandidateFlushAction(peer)()
                    }
                peer.remoteCandidates?.add(candidate)
            }
            // The time is read before the launch, so the log carries the arrival time.
            val timeMillis = peer.getTimeMillis.invoke()
            val value = IceCandidateValue("ICECANDIDATE")
            peer.coroutineScope.launch(Dispatchers.IO) {
                DataChannelUpstreamLogger(timeMillis, peer, value)()
            }
            // An srflx or relay candidate during a retry counts as retry success.
            if (peer.retryMechanismInProgress && (candidate.candidate.contains("srflx") || candidate.candidate.contains("relay"))) {
                peer.wmsConnectedFlag = false
                peer.retryMechanismInProgress = false
                peer.retryMechanismSuccess = true
            }
        }


        RTCPMeetingsClient.logger?.logD(
            peer::class.simpleName,
            "onIceCandidate iceCandidates=${peer.remoteCandidates?.size}, sendIceCandidates=${peer.remoteSdpHandler}, iceCandidate=${candidate.toString().isNotEmpty()}, isSrFlx=${
                candidate.candidate.contains(
                    "srflx"
                )
            }, isRelay=${candidate.candidate.contains("relay")}, isReachabilityTest=${peer.connectionEstablished}"
        )
    }
}
