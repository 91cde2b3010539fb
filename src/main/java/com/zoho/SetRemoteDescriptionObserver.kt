/*
 * Observes setting the remote answer SDP on a WebRTC connection and writes every outcome to
 * DebugLogger. The two failure callbacks also send an error through the shared RTCPMeetingsClient
 * logger, tagged with the owner's class name, and when that logger is null only the debug line is
 * written. The success callbacks only log, so nothing else here reacts to the outcome.
 */
package com.zoho

import com.zoho.rtcp_core.connection.SdpObserverCallbacks
import com.zoho.rtcp_core.connection.SessionDescription
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

internal class SetRemoteDescriptionObserver(private val owner: WebRtcConnectionManager) : SdpObserverCallbacks {
    override fun onCreateFailure(s: String?) {
        DebugLogger.debug(message = "DataChannelConnection setAnswerSDP onCreateFailure $s")
        RTCPMeetingsClient.logger?.logE(owner::class.simpleName, "setAnswerSDP onCreateFailure=$s")
    }

    override fun onCreateSuccess(description: SessionDescription) {
        DebugLogger.debug(message = "DataChannelConnection setAnswerSDP onCreateSuccess $description")
    }

    override fun onSetFailure(s: String?) {
        DebugLogger.debug(message = "DataChannelConnection setAnswerSDP onSetFailure $s")
        RTCPMeetingsClient.logger?.logE(owner::class.simpleName, "setAnswerSDP onSetFailure=$s")
    }

    override fun onSetSuccess() {
        DebugLogger.debug(message = "DataChannelConnection setAnswerSDP onSetSuccess ")
    }
}
