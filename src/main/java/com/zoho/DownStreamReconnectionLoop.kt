/*
 * Runs a polling loop for as long as the given scope is active; on each pass, if both the WMS link
 * and the network are up, it asks the downstream connection to reconnect. Each attempt takes a
 * reconnect category and an analytics tag from the connection's mode, reports an event and an
 * INITIATED message, and notifies the downstream state. It then backs off before the next check.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Continuously monitors network availability and triggers reconnection
 * when connectivity is available.
 */
internal class DownStreamReconnectionLoop(
    private val mediaConnection: DownStreamConnection,
    private val isWmsConnected: () -> Boolean?,
) {

    /**
     * Loops while the coroutine scope is active.
     * Triggers reconnection when network is available and WMS is connected.
     */
    suspend fun execute(scope: CoroutineScope) {
        // The loop has no other exit: it ends only when the scope is cancelled or a call inside it
        // throws, and delay also stops on cancellation.
        while (scope.isActive) {
            RTCPMeetingsClient.logger?.logD(mediaConnection::class.simpleName, "startReconnection mediaConnectionMode=${mediaConnection.mediaConnectionMode}, wmsConnected=${isWmsConnected()}, isNetworkAvailable=${mediaConnection.isNetworkAvailable()}")
            // If isWmsConnected returns null, this counts as not connected, so no attempt is made.
            if (isWmsConnected() == true && mediaConnection.isNetworkAvailable()) {
                val action = when (mediaConnection.mediaConnectionMode) {
                    MediaConnectionMode.AUDIO -> SubCategory.RECONNECT_AUDIO_DOWNSTREAM
                    MediaConnectionMode.VIDEO -> SubCategory.RECONNECT_VIDEO_DOWNSTREAM
                    MediaConnectionMode.SCREEN_SHARE -> SubCategory.RECONNECT_SCREEN_SHARE_DOWNSTREAM
                }
                mediaConnection.reconnect(action)

                // Both reports read subCategory from the connection after reconnect has run; they
                // do not use the local action value.
                RtcpAnalytics.reportEvent(
                    mediaConnection.getTimeMillis(),
                    mediaConnection.subCategory,
                    when (mediaConnection.mediaConnectionMode) {
                        MediaConnectionMode.AUDIO -> AudioDownstreamType("AUDIO_DOWNSTREAM")
                        MediaConnectionMode.VIDEO -> VideoDownstreamSource("VIDEO_DOWNSTREAM")
                        MediaConnectionMode.SCREEN_SHARE -> LogTag("SS_DOWNSTREAM")
                    }
                )

                RtcpAnalytics.reportMessage(
                    mediaConnection.getTimeMillis(),
                    mediaConnection.subCategory,
                    LogLevel.INITIATED,
                    when (mediaConnection.mediaConnectionMode) {
                        MediaConnectionMode.AUDIO -> AudioDownstreamType("AUDIO_DOWNSTREAM")
                        MediaConnectionMode.VIDEO -> VideoDownstreamSource("VIDEO_DOWNSTREAM")
                        MediaConnectionMode.SCREEN_SHARE -> LogTag("SS_DOWNSTREAM")
                    }
                )
                mediaConnection.downStreamState?.onReconnection()
                // After an attempt the loop waits 14 s plus the 1 s below, so attempts are at
                // least 15 s apart; while either link is down, it checks again every second.
                delay(14000)
            }
            delay(1000)
        }
    }
}
