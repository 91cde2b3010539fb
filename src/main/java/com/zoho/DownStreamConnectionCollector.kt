package com.zoho

import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DownStreamConnectionCollector(
    private val scope: CoroutineScope,
    private val controller: ConferenceController,
    private val connectionMode: ConnectionMode,
) : FlowCollector<RTCPMeetingsMediaData> {

    override suspend fun emit(value: RTCPMeetingsMediaData) {
        // Only ConnectSuccess and ReConnect lead to any action; every other operation is ignored.
        when (value.mediaOperation) {
            MediaOperation.ConnectSuccess -> {
                // Launched in the given scope, so emit returns without waiting for the answer to
                // be sent.
                scope.launch(Dispatchers.IO, block = SendAnswerSdpCoroutine(connectionMode, controller, value))
            }

            MediaOperation.ReConnect -> {
                scope.launch(Dispatchers.IO, block = SendReconnectionAction(controller, connectionMode))
                // This log line is written as soon as the reconnect action is launched, not after
                // it finishes.
                RTCPMeetingsClient.logger?.logD(
                    "DownStreamConnection",
                    "onReconnect mediaConnectionMode=${CallMode.AUDIO}, isNetworkAvailable=${controller.state.cameraOn.value}, isMeetingEnded=${controller.state.selectedUserId.value}"
                )

            }

            else -> {}
        }
    }
}
