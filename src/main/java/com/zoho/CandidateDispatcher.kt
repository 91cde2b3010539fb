package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CandidateDispatcher(private val owner: ConferenceController, private val mode: MediaType) : Function3<List<IceCandidate>, Boolean, SubCategory, Unit> {

    override fun invoke(candidates: List<IceCandidate>, isLast: Boolean, subCategory: SubCategory) {
        // Each candidate batch gets its own IO coroutine, so invoke returns before the request
        // finishes.
        owner.scope.launch(Dispatchers.IO, block = SendRequestLambda4(owner, mode, candidates, isLast, subCategory))
    }
}
