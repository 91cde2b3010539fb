/*
 * Turns WebRTC's callback-based SDP creation into one result for a suspended caller. Success
 * resumes with the converted SessionDescription. Failure resumes with an IllegalStateException
 * carrying the native error text. The set callbacks do nothing, so this observer serves create
 * calls only.
 */
package com.zoho.rtcp_core.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription as NativeSessionDescription

internal class SdpCreateContinuationObserver(private val continuation: Continuation<SessionDescription>) :
    SdpObserver {

    override fun onCreateSuccess(sd: NativeSessionDescription) {
        continuation.resume(SessionDescriptionMapper.convert(sd))
    }

    /**
     * Logs the error and resumes the continuation with an exception.
     */
    override fun onCreateFailure(error: String?) {
        System.out.println("onCreateFailure error: $error")
        continuation.resumeWithException(IllegalStateException("onCreateFailure error: $error"))
    }

    override fun onSetSuccess() {
        /* unused */
    }

    override fun onSetFailure(error: String?) {
        /* unused */
    }


}
