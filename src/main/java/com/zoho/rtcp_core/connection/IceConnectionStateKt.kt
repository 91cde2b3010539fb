/*
 * Maps WebRTC's native ICE connection state one-to-one onto the library's IceConnectionState, used
 * for both the legacy and the standardized ICE events.
 */
package com.zoho.rtcp_core.connection

import org.webrtc.PeerConnection as NativePeerConnection

/**
 * The when is an expression over the native enum, so it must cover every constant to compile.
 */
fun NativePeerConnection.IceConnectionState.toIceConnectionState(): IceConnectionState = when (this) {
    NativePeerConnection.IceConnectionState.NEW -> IceConnectionState.New
    NativePeerConnection.IceConnectionState.CHECKING -> IceConnectionState.Checking
    NativePeerConnection.IceConnectionState.CONNECTED -> IceConnectionState.Connected
    NativePeerConnection.IceConnectionState.COMPLETED -> IceConnectionState.Completed
    NativePeerConnection.IceConnectionState.FAILED -> IceConnectionState.Failed
    NativePeerConnection.IceConnectionState.DISCONNECTED -> IceConnectionState.Disconnected
    NativePeerConnection.IceConnectionState.CLOSED -> IceConnectionState.Closed
}
