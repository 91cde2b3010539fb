package com.zoho

internal class RepositoryLookupCoroutine(
    private val repository: ConferenceController,
    private val meetingId: String,
) {
    /**
     * Rings the member meetingId names in the repository's conference; whether the server took it.
     */
    suspend fun run(): Boolean =
        (RingUserCoroutine(repository, meetingId, repository.state.confId!!)(repository.scope) as HttpResult<*>).isSuccess()
}
