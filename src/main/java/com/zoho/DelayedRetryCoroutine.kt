/*
 * After a ten-second wait, checks the CallConnection's retry state. While a retry is still running
 * without success, it moves to the next TURN server list and requests a new connection for the
 * current subcategory. Once the retry has succeeded and the connection is not closing, it swaps
 * the connection job for a ReconnectionLoop.
 */
package com.zoho

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DelayedRetryCoroutine(private val retryController: CallConnection) {

    suspend fun run() {
        delay(10000L)

        if (retryController.retryMechanismInProgress && !retryController.retryMechanismSuccess) {

            // Move on to the next server list, wrapping around at the end
            retryController.serverListIndex++
            if (retryController.serverListIndex == retryController.turnServerLists!!.size) {
                retryController.serverListIndex = 0
            }

            retryController.isRecoveryPending = true
            retryController.createConnectionWithRetry(retryController.currentSubCategory)

        } else if (retryController.retryMechanismSuccess) {
            if (!retryController.isClosing) {
                // Read before the job is replaced and passed to the new ReconnectionLoop.
                val wasConnected = retryController.isWebSocketConnected
                retryController.isUnused = true
                // Cancelling first keeps the old job from running alongside the loop now stored in
                // connectionJob.
                retryController.connectionJob?.cancel()
                retryController.connectionJob = retryController.coroutineScope.launch(retryController.signalDispatcher) {
                    ReconnectionLoop(retryController, wasConnected).run(this)
                }
            }
        }
    }
}
