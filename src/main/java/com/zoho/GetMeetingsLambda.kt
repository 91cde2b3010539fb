package com.zoho

internal class GetMeetingsLambda(private val repository: ConferenceController) {
    /**
     * Stops ringing the conference's members; throws when no conference id is set.
     */
    suspend operator fun invoke() = repository.cancelRingAll(repository.state.confId!!)
}
