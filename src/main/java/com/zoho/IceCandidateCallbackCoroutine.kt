package com.zoho

import kotlinx.coroutines.delay

internal class IceCandidateCallbackCoroutine(private val connection: DownStreamConnection) {
    suspend operator fun invoke() {
        // Waits one second so candidates gathered meanwhile go out in one batch.
        delay(1000)
        val candidatesCopy = connection.iceCandidates ?: return

        connection.onTrackCallback
            ?.invoke(
                candidatesCopy.map { it.candidate },
                connection.reconnecting,
                connection.subCategory
            )

        // Also clears candidates added during the callback.
        connection.iceCandidates?.clear()
    }
}
