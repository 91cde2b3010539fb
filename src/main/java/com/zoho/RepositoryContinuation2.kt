package com.zoho

internal class RepositoryContinuation2( private val owner: ConferenceController
) {
    /**
     * Rejects join requests through the owning controller and returns that call's result.
     */
    suspend operator fun invoke() =
        owner.rejectJoinRequests()
}
