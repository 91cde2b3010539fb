/*
 * Receives the create and set results for the answer session description on a CallConnection and
 * only logs them. Each callback writes a debug line, and most of them include the connection's
 * mediaConnectionMode. The two failure callbacks also send an error entry through
 * RTCPMeetingsClient.logger.
 */
package com.zoho

import com.zoho.rtcp_core.connection.SdpObserverCallbacks
import com.zoho.rtcp_core.connection.SessionDescription
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient

internal class AnswerSdpObserver(private val connection: CallConnection): SdpObserverCallbacks {
    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        DebugLogger.debug(message = "UpStreamConnection setAnswerSDP mediaConnectionMode = ${connection.mediaConnectionMode} onCreateSuccess ${sessionDescription} ")
    }

    override fun onSetSuccess() {
        DebugLogger.debug(message = "UpStreamConnection setAnswerSDP onSetSuccess mediaConnectionMode = ${connection.mediaConnectionMode}")
    }

    override fun onCreateFailure(error: String?) {
        DebugLogger.debug(message = "UpStreamConnection setAnswerSDP mediaConnectionMode = ${connection.mediaConnectionMode} onCreateFailure $error")
        // The tag is the runtime simple class name of the connection. The safe call skips the
        // error entry entirely when no logger is set.
        RTCPMeetingsClient.logger?.logE(connection::class.simpleName,
            "setAnswerSDP mediaConnectionMode=${connection.mediaConnectionMode} onCreateFailure=$error")
    }

    override fun onSetFailure(error: String?) {
        // This debug line omits mediaConnectionMode, but the error entry below still records it.
        DebugLogger.debug(message = "UpStreamConnection setAnswerSDP onSetFailure $error ")
        RTCPMeetingsClient.logger?.logE(connection::class.simpleName,
            "setAnswerSDP mediaConnectionMode=${connection.mediaConnectionMode} onSetFailure=$error")
    }
}
