package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SubCategoryHandlerLambda(
    private val owner: ConferenceController,
    private val handler: MediaType
) : Lambda<Unit>(3), Function3<List<IceCandidate>, Boolean, SubCategory, Unit> {
    override fun invoke(candidates: List<IceCandidate>, enabled: Boolean, subCategory: SubCategory) {
        // The candidates of the handler's media type are sent on the IO dispatcher in the owner's
        // scope, so invoke returns at once and the work stops if that scope is cancelled.
        owner.scope.launch(Dispatchers.IO) {
            owner.sendUpstreamCandidates(handler, candidates.map { it.candidate }, enabled, subCategory)
        }
    }
}
