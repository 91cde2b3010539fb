package com.zoho

internal class RepositoryCallTask(
    private val repository: ConferenceController,
    private val confId: String
) {

    /**
     * Suspends until cancelRingAll finishes and returns its result unchanged.
     */
    suspend fun run() = repository.cancelRingAll(confId)
}
