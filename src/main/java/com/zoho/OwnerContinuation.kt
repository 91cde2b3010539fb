package com.zoho

/**
 * Calls [ConferenceController.runCleanupSteps] on the given owner.
 */
internal class OwnerContinuation(private val owner2: ConferenceController) {
    /**
     * Suspends until the owner's cleanup finishes and returns its result.
     */
    suspend fun runCleanup() = owner2.runCleanupSteps()
}
