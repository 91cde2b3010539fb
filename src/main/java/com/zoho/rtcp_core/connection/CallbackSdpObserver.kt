/*
 * Adapts WebRTC's SdpObserver to SdpObserverCallbacks and wakes a suspended caller once a
 * set-description operation finishes, whether it succeeds or fails.
 */
package com.zoho.rtcp_core.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription as NativeSessionDescription

/**
 * Every SDP event is forwarded to callbacks. onSetSuccess and onSetFailure resume the continuation.
 */
internal class CallbackSdpObserver(
    private val callbacks: SdpObserverCallbacks,
    private val continuation: Continuation<Unit>
) : SdpObserver {

    override fun onCreateSuccess(sessionDescription: NativeSessionDescription) {
        // Create results are only converted and forwarded; they never resume the continuation,
        // which waits for a set outcome.
        callbacks.onCreateSuccess(SessionDescriptionMapper.convert(sessionDescription))
    }

    override fun onCreateFailure(error: String?) {
        callbacks.onCreateFailure(error)
    }

    override fun onSetSuccess() {
        callbacks.onSetSuccess()
        continuation.resume(Unit)
    }

    override fun onSetFailure(error: String?) {
        callbacks.onSetFailure(error)
        // Failure also resumes with Unit rather than an exception, so the caller learns of the
        // error only through callbacks.onSetFailure.
        continuation.resume(Unit)
    }


}
