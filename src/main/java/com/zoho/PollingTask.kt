/*
 * Waits ten seconds, then acts on one of two cases. While a retry is running but has not yet
 * succeeded, it moves to the next TURN server and restarts the downstream connection. Once a retry
 * has succeeded and the connection is not disposed, it relaunches the stored reconnect action.
 */
package com.zoho

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PollingTask(private val controller: DownStreamConnection) {
    suspend fun execute() {
        delay(10000L)
        if (controller.retryMechanismInProgress && !controller.retryMechanismSuccess) {
            // Move on to the next turn server, wrapping around at the end of the list
            if (++controller.serverIndex == controller.turnServers!!.size) {
                // With 3 servers, index 2 increments to 3, equals the size, and wraps back to 0.
                controller.serverIndex = 0
            }
            controller.wmsConnected = true
            controller.startConnection(SubCategory.UNDEFINED)
            controller.downStreamState?.onReconnection()

        } else if (controller.retryMechanismSuccess && (DownStreamConnection@ controller).isDisposed.not()) {
            val reconnectAction = controller.reconnectAction
            controller.reconnecting = true

            controller.retryJob?.cancel()
            controller.retryJob = controller.coroutineScope.launch(controller.stateDispatcher) {
                reconnectAction()
            }
        }
    }
}
