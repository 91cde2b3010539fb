package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.channels.ProducerScope

/**
 * The start flow's end of the data channel connection (ChannelProducer): the connection's offer, the
 * candidates it gathers after it and the messages its data channel receives go into the flow as media
 * events.
 */
internal interface ChannelTask : MediaConnectionRecovery {
    val events: ProducerScope<RTCPMeetingsMediaData>
    val mediaManager: CallState2

    override fun onOfferCreated(sdp: String, iceCandidate: IceCandidate, reconnection: Boolean) {
        events.trySend(RTCPMeetingsMediaData(ConnectionEvent.OFFER, sdp = sdp, iceCandidate = iceCandidate, reconnection = reconnection))
    }

    override fun onIceCandidatesGathered() {
        events.trySend(RTCPMeetingsMediaData(ConnectionEvent.ADD_ICE_CANDIDATES))
    }

    override fun onMuteChanged(reconnection: Boolean) = Unit

    override fun onConnectionClosed() = Unit
}
