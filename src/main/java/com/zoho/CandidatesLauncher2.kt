package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CandidatesLauncher2(
    private val session: ConferenceController,
    private val conferenceId: String,
    private val listener: MediaType,
) : (List<ModuleCandidate2>, Boolean, SubCategory) -> Unit {
    override operator fun invoke(
        candidates: List<ModuleCandidate2>,
        last: Boolean,
        subCategory: SubCategory,
    ) {
        // Not awaited: invoke returns at once, and concurrent writes may finish out of order.
        session.childScope.launch(Dispatchers.IO) {
            // Repository errors are caught and discarded.
            runCatching {
                session.repository.addPeerCandidates(
                    candidates = candidates,
                    conferenceId = conferenceId,
                    last = last,
                    connectionId = listener.connectionId,
                    subCategory = subCategory,
                )
            }
        }
    }
}
