package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionEventCollector(
	private val scope: CoroutineScope,
	private val store: ConferenceController,
	private val listener: SubCategory
) : FlowCollector<RTCPMeetingsMediaData> {
	override suspend fun emit(value: RTCPMeetingsMediaData) {
		when (value.mediaOperation) {
			ConnectionEvent.OFFER -> {
				// Only the offer is handled. The send runs in its own coroutine on the IO
				// dispatcher, so emit returns without waiting for it.
				scope.launch(Dispatchers.IO) {
					sendOfferSdp(controller = store, token = value, joinMode = listener)
				}
			}
			else -> {}
		}
	}

}
