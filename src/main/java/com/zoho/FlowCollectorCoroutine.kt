/*
 * Collects the media-data flow into a ConnectionEventCollector built from the caller's scope, with
 * the owner controller as store and the given listener; collect suspends until the flow completes.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class FlowCollectorCoroutine(
    private val flow: Flow<RTCPMeetingsMediaData>,
    private val owner: ConferenceController,
    private val collector: SubCategory
) {
    suspend fun collect(scope: CoroutineScope) {
        flow.collect(
            ConnectionEventCollector(
                scope = scope,
                store = owner,
                listener = collector
            )
        )
    }
}
