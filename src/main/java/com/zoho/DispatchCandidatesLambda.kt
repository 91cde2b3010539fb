/*
 * Turns a three-argument candidates callback into a launch on the controller's scope on the IO
 * dispatcher, so the caller returns before SendScreenShareIceCandidatesLambda runs.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DispatchCandidatesLambda(val controller: ConferenceController) :
    Function3<List<String>, Boolean, SubCategory, Unit> {
    override operator fun invoke(candidates: List<String>,
                                        flag: Boolean,
                                        subCategory: SubCategory) {
        controller.scope.launch(Dispatchers.IO) { SendScreenShareIceCandidatesLambda(controller, candidates, flag, subCategory).invoke() }
    }
}
