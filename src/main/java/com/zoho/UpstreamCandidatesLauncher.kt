/*
 * A callable object that sends upstream candidates for one media type, launching the work in the
 * background on the controller's scope.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UpstreamCandidatesLauncher(
    private val controller: ConferenceController,
    private val mediaType: MediaType
) : (List<String>, Boolean, SubCategory) -> Unit {

    override fun invoke(
        candidates: List<String>,
        retry: Boolean,
        subCategory: SubCategory
    ) {
        controller.scope.launch(Dispatchers.IO) {
            // The task gets its own mutable copy of the candidate list.
            SendUpstreamCandidatesTask(controller, mediaType, candidates.toMutableList(), retry, subCategory).run()
        }
    }
}
