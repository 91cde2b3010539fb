package com.zoho

import kotlinx.coroutines.delay

/**
 * Reports the owner's flag to its state callback after three seconds.
 */
internal class DelayedFlagLambda(private val owner: WebRtcConnectionManager) {

    suspend fun notifyAfterDelay() {
        delay(timeMillis = 3000)

        // The flag is read after the delay, so its value at that moment is reported.
        owner.stateCallback(owner.iceRestartPending)
    }
}
