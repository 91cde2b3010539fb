package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps downstream connection events to model actions; any other operation is ignored.
 */
internal class EventCollector(private val scope: CoroutineScope, private val model: ConferenceController, private val connection: SubCategory) : FlowCollector<RTCPMeetingsMediaData> {
    override suspend fun emit(value: RTCPMeetingsMediaData) {
        when(value.mediaOperation){
            RTCPMeetingsMediaOperation.DOWN_STREAM_NET_CONNECTION_CALL_RECONNECT -> {
                // Reconnect and answer work run on IO in new coroutines, so emit returns without
                // waiting for them.
                scope.launch(Dispatchers.IO, block = ReconnectionCoroutine(model, connection))

                RTCPMeetingsClient.logger?.logD(
                    "DownStreamConnection",
                    "onReconnect mediaConnectionMode=${ConnectionMode.VIDEO}, isNetworkAvailable=${model.state.cameraOn.value}, isMeetingEnded=${model.state.selectedUserId.value}"
                )
            }

            RTCPMeetingsMediaOperation.DOWN_STREAM_NET_CONNECTION_remoteDescription ->
                scope.launch(Dispatchers.IO, block = SendAnswerCoroutine(connection, model, value))

            // A dropped call emits true and a normal end emits false. tryEmit does not suspend,
            // and its result is ignored.
            RTCPMeetingsMediaOperation.DOWN_STREAM_NET_CONNECTION_CALL_DROPED ->
                model.state.mutableMeetingEnded.tryEmit(true)

            RTCPMeetingsMediaOperation.DOWN_STREAM_NET_CONNECTION_ENDED -> {
                model.state.mutableMeetingEnded.tryEmit(false)
                model.state.stateCache = HashMap() // clear all cached states
            }
            else -> {}
        }
    }

}
