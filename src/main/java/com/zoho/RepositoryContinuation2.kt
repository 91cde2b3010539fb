package com.zoho

internal class RepositoryContinuation2( private val owner: ConferenceController
) {
    /**
     * Rejects the conference's join requests and returns that call's result; a missing conference
     * id throws.
     */
    suspend operator fun invoke() =
        RejectAllJoinRequests(owner, owner.state.confId!!)()
}
