package com.zoho

class RepositoryCallTask(
    private val repository: ConferenceController,
    private val confId: String
) {

    /**
     * Suspends until cancelRing finishes and returns its result unchanged.
     */
    suspend fun run() = repository.cancelRing(confId)
}
