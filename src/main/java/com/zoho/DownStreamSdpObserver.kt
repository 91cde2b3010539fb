/*
 * Handles SDP callbacks for a DownStreamConnection. After the remote offer is set successfully, it
 * starts answer creation, and it records create and set failures in the debug log and the client
 * logger. onCreateSuccess only writes a log line, so creating the answer must lead to later steps
 * through other means.
 */
package com.zoho

import com.zoho.rtcp_core.connection.SdpObserverCallbacks
import com.zoho.rtcp_core.connection.SessionDescription
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DownStreamSdpObserver(
    private val downStreamConnection: DownStreamConnection,
    private val scope: CoroutineScope
) : SdpObserverCallbacks {

    override fun onCreateSuccess(description: SessionDescription) {
        DebugLogger.debug(message = "DownStreamConnection createAnswer mediaConnectionMode = ${downStreamConnection.mediaConnectionMode} response createAnswer $description")
    }

    override fun onSetSuccess() {
        DebugLogger.debug(message = "DownStreamConnection setOfferSDP mediaConnectionMode = ${downStreamConnection.mediaConnectionMode} onSetSuccess ")
        // Passing the scope's own context makes createAnswer run as a child of that scope's job,
        // so cancelling the scope cancels a pending answer; the callback itself returns without
        // waiting.
        scope.launch(scope.coroutineContext) {
            downStreamConnection.createAnswer()
        }
    }

    override fun onCreateFailure(error: String?) {
        DebugLogger.debug(message = "DownStreamConnection setOfferSDP mediaConnectionMode = ${downStreamConnection.mediaConnectionMode} onCreateFailure $error")
        // The client logger is optional; if none is set, only DebugLogger records the failure.
        RTCPMeetingsClient.logger?.logE(
            downStreamConnection::class.simpleName, "setOfferSDP mediaConnectionMode=${downStreamConnection.mediaConnectionMode} onCreateFailure=$error")
    }


    /**
     * A set failure only logs, so no answer is created and nothing here retries.
     */
    override fun onSetFailure(error: String?) {
        DebugLogger.debug(message = "DownStreamConnection setOfferSDP mediaConnectionMode = ${downStreamConnection.mediaConnectionMode} onSetFailure $error")
        RTCPMeetingsClient.logger?.logE(
            downStreamConnection::class.simpleName, "setOfferSDP mediaConnectionMode=${downStreamConnection.mediaConnectionMode} onSetFailure=$error")
    }
}
