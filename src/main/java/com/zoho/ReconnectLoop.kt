/*
 * Waits 10 seconds, then picks one recovery path on the WebRtcConnectionManager, or does nothing
 * if neither condition holds.
 */
package com.zoho

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ReconnectLoop(
    private val scheduler: WebRtcConnectionManager
) {
    suspend fun run() {

        delay(10000)
        with(scheduler) {
            // While a retry is still running without success, it moves to the next TURN server
            // list, wrapping around (with 3 lists, index 2 becomes 3, then 0), and reconnects.
            if (retryMechanismInProgress && !retryMechanismSuccess) {
                serverIndex++
                if (serverIndex == turnServerLists!!.size) {
                    serverIndex = 0
                }
                wmsConnectedFlag = true
                connect(subCategory)
            } else if (retryMechanismSuccess && !sdpSet) {

                // The current webSocketConnected value is captured here and handed to the new
                // reconnectionLoop.
                val intent = webSocketConnected
                dataChannelOpen = true
                // The old job is cancelled so it does not run beside the new reconnection loop.
                reconnectJob?.cancel()
                reconnectJob =
                    coroutineScope.launch(ioDispatcherB) {
                        reconnectionLoop(intent)
                    }

            }

        }
    }
}
