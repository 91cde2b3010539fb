package com.zoho

import com.zoho.rtcp_core.connection.OfferAnswerOptions
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Body of startReconnection(): while the scope is active, re-sends the upstream offer once WMS and the network are up. */
class ReconnectionLoop(val connection: WebRtcConnectionManager, val isWmsConnected: () -> Boolean?) {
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
                    MediaConnectionMode.AUDIO -> SubCategory.RECONNECT_AUDIO_UPSTREAM
                    MediaConnectionMode.VIDEO -> SubCategory.RECONNECT_VIDEO_UPSTREAM
                    MediaConnectionMode.SCREEN_SHARE -> SubCategory.RECONNECT_SCREEN_SHARE_UPSTREAM
                }
                // The old upstream is disposed before a new offer is created, so the offer is
                // built on the reset connection.
                connection.disposeConnection(upstream, reconnect = true)
                RtcpAnalytics.reportEvent(
                    connection.getTimeMillis().toLong(), connection.currentSubCategory,
                    when (connection.mediaConnectionMode) {
                        MediaConnectionMode.AUDIO -> AudioUpstreamMetric("AUDIO_UPSTREAM")
                        MediaConnectionMode.VIDEO -> VideoUpstreamType("VIDEO_UPSTREAM")
                        MediaConnectionMode.SCREEN_SHARE -> ScreenShareUpstream("SS_UPSTREAM")
                    }
                )
                RtcpAnalytics.reportMessage(
                    timestamp = connection.getTimeMillis().toLong(),
                    subCategory = connection.currentSubCategory,
                    logLevel = LogLevel2.INITIATED,
                    metric = when (connection.mediaConnectionMode) {
                        MediaConnectionMode.AUDIO -> AudioUpstreamMetric("AUDIO_UPSTREAM")
                        MediaConnectionMode.VIDEO -> VideoUpstreamType("VIDEO_UPSTREAM")
                        MediaConnectionMode.SCREEN_SHARE -> ScreenShareUpstream("SS_UPSTREAM")
                    }
                )
                // With no peer connection or a null offer, nothing is sent, but the 14 s wait
                // below still applies.
                connection.peerConnection?.let { pc ->
                    pc.createOffer(OfferAnswerOptions(true))?.let { offerSdp ->
                        connection.remoteSdp = offerSdp.sdp
                        connection.peerConnection?.setLocalDescription(offerSdp)
                        // The time is taken here so the event carries the time of the offer, not
                        // the time the IO job runs.
                        val eventTime = connection.getTimeMillis().toLong()
                        val metric = OfferInfo("OFFER")
                        // The send runs on IO in the connection's scope, so the loop does not wait
                        // for it.
                        connection.coroutineScope.launch(Dispatchers.IO) {
                            connection.wmsConnectionManager.sendUpStreamEvent(
                                timestamp = eventTime,
                                api = Api.OFFER,
                                metric = metric,
                                processType = ProcessType.Offer(connection.mediaConnectionMode),
                                actionType = ScreenSharing.Show,
                                isIntermediate = true,
                            )
                        }
                    }
                }
                delay(14000L)
            }
            delay(1000L)
        }
    }
}
