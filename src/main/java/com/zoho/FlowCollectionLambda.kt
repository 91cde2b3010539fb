/*
 * Collects the given media-data flow into a MediaEventCollector built from the stored controller
 * and sub-category.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class FlowCollectionLambda(
    private val flow: Flow<RTCPMeetingsMediaData>,
    private val stateHolder: ConferenceController,
    private val subCategory: SubCategory,
) {
    /**
     * Suspends until the flow completes, and the scope is passed through to the collector.
     */
    suspend fun collectInto(scope: CoroutineScope) {
        flow.collect(
            MediaEventCollector(
                scope = scope,
                client = stateHolder,
                operation = subCategory
            )
        )
    }
}
