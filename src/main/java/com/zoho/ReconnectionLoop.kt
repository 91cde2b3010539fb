package com.zoho

import com.zoho.rtcp_core.connection.OfferAnswerOptions
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Body of startReconnection(): while the scope is active, re-sends the upstream offer once WMS and the network are up. */
internal class ReconnectionLoop(val connection: CallConnection, val isWmsConnected: () -> Boolean?) {
    /**
     * Runs until the scope is cancelled: 1 s between checks, and 15 s (14 s plus 1 s) after each
     * attempt.
     */
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            RTCPMeetingsClient.logger?.logD(
                connection::class.simpleName,
                "startReconnection mediaConnectionMode=${connection.mediaConnectionMode}, " +
                    "wmsConnected=${isWmsConnected()}, isNetworkAvailable=${connection.isNetworkAvailable()}"
            )
            // A null from isWmsConnected counts as not connected.
            if (isWmsConnected() == true && connection.isNetworkAvailable()) {
                val upstream = when (connection.mediaConnectionMode) {
                    ConnectionMode.MEDIA_AUDIO -> SubCategory.RECONNECT_AUDIO_UPSTREAM
                    ConnectionMode.MEDIA_VIDEO -> SubCategory.RECONNECT_VIDEO_UPSTREAM
                    ConnectionMode.MEDIA_SCREEN_SHARE -> SubCategory.RECONNECT_SCREEN_SHARE_UPSTREAM
                }
                // The old upstream is disposed before a new offer is created, so the offer is
                // built on the reset connection.
                connection.disposeConnection(upstream, true)
                RtcpAnalytics.reportEvent(
                    connection.getTimeMillis().toLong(), connection.currentSubCategory,
                    connection.mediaConnectionMode.upstreamMetric()
                )
                RtcpAnalytics.reportMessage(
                    connection.getTimeMillis().toLong(),
                    connection.currentSubCategory,
                    LogLevel.INITIATED,
                    connection.mediaConnectionMode.upstreamMetric()
                )
                // With no peer connection or a null offer, nothing is sent, but the 14 s wait
                // below still applies.
                connection.peerConnection?.let { pc ->
                    pc.createOffer(OfferAnswerOptions(true))?.let { offerSdp ->
                        connection.remoteSdp = offerSdp.sdp
                        connection.peerConnection?.setLocalDescription(offerSdp)
                        // The offer goes to the server with the first local ICE candidate
                        // (CallConnection.sendIceCandidate); the time marks when it was made.
                        val eventTime = connection.getTimeMillis().toLong()
                        RtcpAnalytics.reportMessage(eventTime, connection.currentSubCategory, LogLevel.INTERMEDIATE, null, OfferInfo("OFFER"))
                    }
                }
                delay(14000L)
            }
            delay(1000L)
        }
    }
}
