package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CandidatesLauncher(
    private val controller: ConferenceController,
    private val mediaType: MediaType
) : (List<IceCandidate>, Boolean, SubCategory) -> Unit {

    override fun invoke(
        candidates: List<IceCandidate>,
        retry: Boolean,
        subCategory: SubCategory
    ) {
        // The send runs on the controller's scope with Dispatchers.IO, so invoke returns at once
        // without waiting for it.
        controller.scope.launch(Dispatchers.IO) {
            sendCandidates(controller, mediaType, candidates, retry, subCategory)
        }
    }
}
