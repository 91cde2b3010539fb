/*
 * Reports an ICE state change on the data channel upstream to RtcpAnalytics when invoked. It
 * passes the session's class name, the state joined with the data-channel-open flag, and a block
 * that runs a stats fetch on the same session.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceConnectionState

internal class DataChannelReconnectAction(
    private val timeout: Long,
    private val session: WebRtcConnectionManager,
    private val iceState: IceConnectionState,
) {

    suspend operator fun invoke() {
        RtcpAnalytics.reportIceConnectionState(
            sessionId = timeout,
            event = session.subCategory,
            buildDescription = DataChannelMessage("DATACHANNEL_UPSTREAM"),
            pcId = session::class.simpleName,
            peerId = "$iceState isReconnect=${session.dataChannelOpen}",
            state = iceState,
            block = { StatsFetchCoroutine(session).execute() },
        )
    }

}
