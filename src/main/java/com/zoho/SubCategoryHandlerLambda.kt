package com.zoho

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubCategoryHandlerLambda(
    private val owner: ConferenceController,
    private val handler: MediaType
) : Lambda<Unit>(3), Function3<List<Track>, Boolean, SubCategory, Unit> {
    override fun invoke(candidates: List<Track>, enabled: Boolean, subCategory: SubCategory) {
        // The handler runs on the IO dispatcher in the owner's scope, so invoke returns at once
        // and the work stops if that scope is cancelled.
        owner.scope.launch(Dispatchers.IO) {
            handler.onSubCategoryChange(candidates, enabled, subCategory)
        }
    }
}
