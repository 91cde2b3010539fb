package com.zoho.rtcp_core.connection

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription as NativeSessionDescription

/**
 * With null callbacks every forward becomes a no-op. onSetSuccess and onSetFailure still resume
 * the continuation, and creation failures are ignored.
 */
internal class NullableCallbackSdpObserver(
    private val callbacks: SdpObserverCallbacks?,
    private val continuation: Continuation<Unit>
) : SdpObserver {

    override fun onCreateSuccess(sessionDescription: NativeSessionDescription) {
        callbacks?.onCreateSuccess(SessionDescriptionMapper.convert(sessionDescription))
    }

    override fun onCreateFailure(error: String?) {
        /* unused */
    }

    override fun onSetSuccess() {
        continuation.resume(Unit)
    }

    override fun onSetFailure(error: String?) {
        callbacks?.onSetFailure(error)
        continuation.resume(Unit)
    }


}
