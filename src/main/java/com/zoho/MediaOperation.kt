package com.zoho

/** What an RTCPMeetingsMediaData from the data channel connection asks the session to do. */
enum class MediaOperation {
    SEND_OFFER,
    USER_SYNC,
    KEYFRAME_TIMESTAMP,
    GRID_DETAILS,
    GRID_TIMESTAMP,
    /** A downstream connection's answer to the server's offer. */
    ANSWER,
    /** The connection connected, first or again. */
    CONNECTED,
    /** The connection failed; it reconnects once the WMS and the network are there. */
    FAILED
}
