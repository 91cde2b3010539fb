package com.zoho

import com.zoho.rtcp_core.connection.IceConnectionState

internal class DataChannelReconnectAction(
    private val timeout: Long,
    private val session: WebRtcConnectionManager2,
    private val iceState: IceConnectionState,
) {

    suspend operator fun invoke() {
        // dataChannelOpen is read when this runs. For example, the message reads "<state>
        // isReconnect=true" while the data channel is open.
        RtcpAnalytics.reportIceConnectionState(
            timeout = timeout,
            category = session.subCategory,
            name = DataChannelUpstreamTag("DATACHANNEL_UPSTREAM"),
            tag = session::class.simpleName,
            message = "$iceState isReconnect=${session.dataChannelOpen}",
            eventType = iceState,
            block = PeerStatsLambda(session),
        )
    }

}
