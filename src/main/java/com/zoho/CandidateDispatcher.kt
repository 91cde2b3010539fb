/*
 * Forwards candidate batches for one fixed media type to the owner's upstream send.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CandidateDispatcher(private val owner: ConferenceController, private val mode: MediaType) : Function3<List<String>, Boolean, SubCategory, Unit> {

    override fun invoke(candidates: List<String>, isLast: Boolean, subCategory: SubCategory) {
        // Fire-and-forget: invoke returns before the IO send runs.
        owner.scope.launch(Dispatchers.IO) { owner.sendUpstreamCandidates(mode, candidates, isLast, subCategory) }
    }
}
