package com.zoho

import kotlinx.coroutines.delay

internal class IceCandidateCallbackCoroutine(private val connection: DownStreamConnection) {
    suspend operator fun invoke() {
        // Waits one second so candidates gathered meanwhile go out in one batch.
        delay(1000)
        val candidatesCopy = connection.iceCandidates ?: return

        do {
            val batch = candidatesCopy.toList()
            connection.onTrackCallback
                ?.invoke(
                    batch.map { it.candidate },
                    connection.reconnecting,
                    connection.subCategory
                )

            // Removes only the candidates that were passed on; those added during the callback go out in the next pass.
            candidatesCopy.removeAll(batch)
        } while (candidatesCopy.isNotEmpty())
    }
}
