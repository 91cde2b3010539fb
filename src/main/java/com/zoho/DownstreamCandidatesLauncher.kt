package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DownstreamCandidatesLauncher(
    private val session: ConferenceController,
    private val conferenceId: String,
    private val listener: MediaType,
) : (List<String>, Boolean, SubCategory) -> Unit {
    override operator fun invoke(
        candidates: List<String>,
        last: Boolean,
        subCategory: SubCategory,
    ) {
        // Not awaited: invoke returns at once, and concurrent sends may finish out of order.
        session.scope.launch(Dispatchers.IO) {
            SendDownstreamCandidatesTask(session, conferenceId, listener, candidates, last, subCategory)(this)
        }
    }
}
