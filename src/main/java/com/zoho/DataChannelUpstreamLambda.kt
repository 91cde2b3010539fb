/*
 * Reports the owner's peer connection state to RtcpAnalytics, tagged with the owner's subCategory,
 * a DATACHANNEL_UPSTREAM message and the owner's class name, and supplies a lambda that runs
 * StatsFetchCoroutine for the owner.
 */
package com.zoho

import com.zoho.rtcp_core.connection.PeerConnectionState
import kotlinx.coroutines.CoroutineScope

internal class DataChannelUpstreamLambda(private val timeoutMillis : Long, private val owner: WebRtcConnectionManager, private val computedNetworkQuality: PeerConnectionState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val category = owner.subCategory
        val userInfo = DataChannelMessage("DATACHANNEL_UPSTREAM")
        val className = owner::class.simpleName
        RtcpAnalytics.reportPeerConnectionState(timeoutMillis, category, userInfo, className, "$computedNetworkQuality isReconnect=${owner.dataChannelOpen}", computedNetworkQuality) { StatsFetchCoroutine(owner).execute() }
    }
}
