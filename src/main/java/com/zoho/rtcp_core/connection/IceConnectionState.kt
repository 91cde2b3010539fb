package com.zoho.rtcp_core.connection

/** Connection state of the peer connection */
enum class IceConnectionState {
    New,
    Checking,
    Connected,
    Completed,
    Failed,
    Disconnected,
    Closed,
    /**
     * Count sits after the seven states above, so add new states before it.
     */
    Count,
}
