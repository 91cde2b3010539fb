/*
 * Routes each media event from a flow to an action chosen by its mediaOperation. Reconnection and
 * answer handling are launched on the IO dispatcher in the supplied scope, while failure and
 * connection update the meeting-ended flow directly; other operations are ignored.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(private val scope: CoroutineScope, private val model: ConferenceController, private val connection: SubCategory) : FlowCollector<RTCPMeetingsMediaData> {
    override suspend fun emit(value: RTCPMeetingsMediaData) {
        when(value.mediaOperation){
            ConnectionEvent.RECONNECTION -> {
                // launch returns at once, so the log line below can run before the reconnection
                // starts, and emit does not wait for it.
                scope.launch(Dispatchers.IO) { ReconnectionCoroutine(model, connection)() }

                RTCPMeetingsClient.logger?.logD(
                    "DownStreamConnection",
                    "onReconnect mediaConnectionMode=${MediaConnectionMode.VIDEO}, isNetworkAvailable=${model.state.flag.value}, isMeetingEnded=${model.state.meetingEndedScope.replayCache.isNotEmpty()}"
                )
            }

            // The answer is sent asynchronously; emit returns before sending finishes.
            ConnectionEvent.ANSWER ->
                scope.launch(Dispatchers.IO) { sendAnswer(session = model, payload = value, subCategory = connection) }

            // A dropped connection emits true and a connected one false. tryEmit does not suspend,
            // and its result is ignored.
            ConnectionEvent.FAILED ->
                model.state.mutableMeetingEnded.tryEmit(true)

            ConnectionEvent.CONNECTED -> {
                model.state.mutableMeetingEnded.tryEmit(false)
                // A new map replaces the old one, so code still holding the old reference keeps
                // its entries.
                model.state.stateCache = HashMap() // clear all cached states
            }
            else -> {}
        }
    }

}
