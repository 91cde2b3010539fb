package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

public suspend fun flowCollectLambda(
        scope: CoroutineScope,
        flow: Flow<Any?>,
        conferenceController: ConferenceController,
        joinMode: SubCategory): Unit {
    // Suspends until the flow completes. FlowValueCollector handles each value.
    flow.collect(FlowValueCollector(scope, conferenceController, joinMode))
}
