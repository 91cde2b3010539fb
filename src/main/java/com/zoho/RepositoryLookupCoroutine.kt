package com.zoho

internal class RepositoryLookupCoroutine(
    private val repository: CapturingMeetingsRepository,
    private val meetingId: String,
) {
    /**
     * Passes meetingId through unchanged and returns the repository's result.
     */
    suspend fun run(): Boolean = repository.ringParticipant(meetingId)
}
