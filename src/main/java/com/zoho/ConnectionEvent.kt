package com.zoho

/**
 * What a media event (RTCPMeetingsMediaData) tells its flow: a connection's offer or answer with
 * its first local ICE candidate, that it connected, failed or needs the server's offer anew, the
 * stream of a shared screen, or what the data channel received.
 */
enum class ConnectionEvent {
    /** An upstream (or the data channel) connection's offer. */
    OFFER,
    /** A downstream connection's answer to the server's offer. */
    ANSWER,
    CONNECTED,
    FAILED,
    /** The connection asks the server for a new offer. */
    RECONNECTION,
    /** The stream id of the screen a screen-share downstream receives. */
    REMOTE_VIDEO,
    USER_SYNC,
    KEYFRAME_TIMESTAMP,
    GRID_DETAILS,
    GRID_TIMESTAMP
}
