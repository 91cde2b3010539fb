package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects the screen-share upstream's events: its offer starts the share on the server (or offers
 * the screen anew after a reconnect), and once it connects this user shows as sharing the screen.
 */
internal class FlowValueCollector(
    private val scope: CoroutineScope,
    private val controller: ConferenceController,
    private val joinMode: SubCategory,
) : FlowCollector<RTCPMeetingsMediaData> {
    override suspend fun emit(value: RTCPMeetingsMediaData) {
        when (value.mediaOperation) {
            ConnectionEvent.OFFER -> scope.launch(Dispatchers.IO) {
                ScreenShareCoroutine(if (value.reconnection) SubCategory.RECONNECT_SCREEN_SHARE_UPSTREAM else joinMode, controller, value)()
            }

            ConnectionEvent.CONNECTED -> {
                controller.state.setScreenShareActive(true)
                val userId = controller.state.configurations?.userId ?: return
                scope.launch(Dispatchers.IO) { screenShareMemberCoroutine(userId, controller) }
            }

            else -> {}
        }
    }
}
