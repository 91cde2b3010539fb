package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class MediaEventCollector(
    private val scope: CoroutineScope,
    private val client: ConferenceController,
    private val operation: SubCategory
) : FlowCollector<RTCPMeetingsMediaData> {
    override suspend fun emit(value: RTCPMeetingsMediaData) {
        // Only SEND_OFFER_SDP is acted on; every other media operation is ignored.
        when (value.mediaOperation) {
            RTCPMeetingsMediaData.MediaOperation.SEND_OFFER_SDP -> {
                // Launched, not awaited, so emit returns at once and the upstream flow isn't held
                // up.
                scope.launch(Dispatchers.IO) {
                    SendOfferSdpAction(operation, client, value).run()
                }
            }

            else -> Unit
        }
    }
}
