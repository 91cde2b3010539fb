package com.zoho.rtcp_core.connection

/** The state of the [DataChannel] */
enum class DataChannelState {
    /**
     * Mirrors the four native channel states one to one.
     */
    Connecting,
    Open,
    Closing,
    Closed
}
