package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class PeriodicAudioRefreshTask(private val owner: SessionLogger) {
    // Repeats every two minutes for as long as the scope stays active
    suspend fun run(scope: CoroutineScope) {
        // The condition is checked before each wait, so the first send happens only after the
        // first two-minute delay.
        while (scope.isActive) {
            delay(120000L)
            // Each send finishes before the next wait starts.
            withContext(owner.dispatcher) {
                SendLogsLambda(owner)()
            }
        }
    }
}
