/*
 * Enumerates the six lifecycle states a peer connection can report.
 */
package com.zoho.rtcp_core.connection

enum class PeerConnectionState {
    New, Connecting, Connected, Disconnected, Failed, Closed
}
