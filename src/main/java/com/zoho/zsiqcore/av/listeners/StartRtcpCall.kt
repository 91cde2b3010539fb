package com.zoho.zsiqcore.av.listeners

/**
 * Told when the call screen is ready for the host to start the media, or could not start.
 */
public interface StartRtcpCall {
    public fun onSuccess()

    public fun onFailure(error: Throwable)
}
