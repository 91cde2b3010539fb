/*
 * Polls every second until its coroutine is cancelled. When the provider returns true and the
 * network is available, it disconnects with RECONNECT_DATA_CHANNEL, reports analytics, and starts
 * reconnectDataChannel if serverRetryState is set. A null result from the provider counts as not
 * connected.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Retries the data channel connection while the WMS and the network are both available.
internal suspend fun WebRtcConnectionManager.reconnectionLoop(wmsConnectedProvider: () -> Boolean?) =
    coroutineScope {
        // The loop has no exit of its own; only cancellation stops it, and cancellation takes
        // effect at either delay.
        while (isActive) {
            RTCPMeetingsClient.logger?.logD(
                this@reconnectionLoop::class.simpleName,
                "startReconnection wmsConnected=${wmsConnectedProvider()}, isNetworkAvailable=${isNetworkAvailable()}"
            )

            // The provider is called twice in each pass, once for the log and once here, so the
            // logged value and the checked value can differ.
            if (wmsConnectedProvider() == true && isNetworkAvailable()) {

                disconnect(SubCategory.RECONNECT_DATA_CHANNEL)

                RtcpAnalytics.reportEvent(
                    sessionId = getTimeMillis(),
                    subCategory = this@reconnectionLoop.subCategory,
                    buildDescription = DataChannelMessage("DATACHANNEL_UPSTREAM")
                )

                RtcpAnalytics.reportMessage(
                    sessionId = getTimeMillis(),
                    subCategory = this@reconnectionLoop.subCategory,
                    message = LogLevel.INITIATED,
                    ai1 = DataChannelMessage("DATACHANNEL_UPSTREAM")
                )

                // Without a serverRetryState, the disconnect and analytics above still happen but
                // no reconnection is started.
                val dataChannelObserver = serverRetryState
                if (dataChannelObserver != null) {
                    DebugLogger.debug(message = "startDataChannelConnection: onReconnection called")
                    // The reconnection runs in the media manager's scope under the events context,
                    // not as a child of this coroutineScope, so the loop neither waits for it nor
                    // cancels it.
                    dataChannelObserver.mediaManager.scope.launch(dataChannelObserver.events.coroutineContext) {
                        reconnectDataChannel(dataChannelObserver.mediaManager)
                    }
                }

                // After an attempt, the next check comes after 14000 + 1000 = 15000 ms; when a
                // check fails, the next one comes after 1000 ms.
                delay(14000L)
            }
            delay(1000L)
        }
    }
