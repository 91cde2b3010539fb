/*
 * Acts as a callback taking candidates, an enabled flag and a SubCategory; each call returns at
 * once after launching, on the controller's scope, an IO-dispatched SendDownstreamCandidatesLambda
 * built from them plus the stored meeting id and media type.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CandidatesLambda(
    val meetingController: ConferenceController,
    val meetingId: String,
    val state: MediaType
) : (List<String>, Boolean, SubCategory) -> Unit {

    override fun invoke(
        candidates: List<String>,
        enabled: Boolean,
        subCategory: SubCategory
    ) {
        meetingController.scope.launch(Dispatchers.IO) {
            SendDownstreamCandidatesLambda(
                meetingController,
                meetingId,
                state,
                candidates,
                enabled,
                subCategory
            )()
        }
    }
}
