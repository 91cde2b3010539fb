package com.zoho

/**
 * Suspending lambda that clears the controller's media manager.
 */
internal class CleanupLambda(
    private val controller: ConferenceController,
) {
    suspend operator fun invoke() {
        // No dispatcher switch happens here, so this runs in the caller's context.
        controller.mediaManager.releaseAll()
    }
}
