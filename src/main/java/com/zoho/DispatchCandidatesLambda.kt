package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class DispatchCandidatesLambda(public val controller: ConferenceController) :
    Function3<List<Any?>, Boolean, SubCategory, Unit> {
    public override operator fun invoke(candidates: List<Any?>,
                                        flag: Boolean,
                                        subCategory: SubCategory) {
        // Returns as soon as the send is launched in controller.scope on IO, so the caller never
        // sees send failures.
        controller.scope.launch(Dispatchers.IO, block = SendCandidatesLambda(controller, candidates, flag, subCategory))
    }
}
