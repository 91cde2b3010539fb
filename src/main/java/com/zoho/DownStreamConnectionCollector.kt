/*
 * Collects media data for one connection mode and, for answer and reconnection operations only,
 * starts the matching action on the IO dispatcher in the given scope. emit returns without waiting
 * for that work.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class DownStreamConnectionCollector(
    private val scope: CoroutineScope,
    private val controller: ConferenceController,
    private val connectionMode: SubCategory,
) : FlowCollector<RTCPMeetingsMediaData> {

    override suspend fun emit(value: RTCPMeetingsMediaData) {
        // Only the answer and a reconnection lead to any action; every other operation is ignored.
        when (value.mediaOperation) {
            ConnectionEvent.ANSWER -> {
                // The launched job is not joined, so a failure inside it does not surface through
                // emit.
                scope.launch(Dispatchers.IO) { sendAnswerSdpCoroutine(connectionMode, controller, value) }
            }

            ConnectionEvent.RECONNECTION -> {
                scope.launch(Dispatchers.IO) { SendReconnectionAction(controller, connectionMode)() }
                // This runs right after the launch, not after the reconnection finishes.
                // isMeetingEnded is true once meetingEndedScope holds any replayed value.
                RTCPMeetingsClient.logger?.logD(
                    "DownStreamConnection",
                    "onReconnect mediaConnectionMode=${MediaConnectionMode.AUDIO}, isNetworkAvailable=${controller.state.flag.value}, isMeetingEnded=${controller.state.meetingEndedScope.replayCache.isNotEmpty()}"
                )

            }

            else -> {}
        }
    }
}
