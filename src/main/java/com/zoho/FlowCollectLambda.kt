/*
 * Collects a flow of RTCPMeetingsMediaData and passes each emitted value to a FlowValueCollector
 * built from the scope, controller and join mode; it suspends until collection ends.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend fun flowCollectLambda(
        scope: CoroutineScope,
        flow: Flow<RTCPMeetingsMediaData>,
        conferenceController: ConferenceController,
        joinMode: SubCategory): Unit {
    flow.collect(FlowValueCollector(scope, conferenceController, joinMode))
}
