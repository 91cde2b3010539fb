/*
 * Collects media events from a flow and launches SendOfferSdpAction for each offer on the IO
 * dispatcher in the given scope. As a result, emit returns without waiting for the offer to be
 * sent.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class MediaEventCollector(
    private val scope: CoroutineScope,
    private val client: ConferenceController,
    private val operation: SubCategory
) : FlowCollector<RTCPMeetingsMediaData> {
    override suspend fun emit(value: RTCPMeetingsMediaData) {
        // Only the offer is acted on; every other media operation is ignored.
        when (value.mediaOperation) {
            ConnectionEvent.OFFER -> {
                scope.launch(Dispatchers.IO) {
                    SendOfferSdpAction(operation, client, value).invoke(this)
                }
            }

            else -> Unit
        }
    }
}
