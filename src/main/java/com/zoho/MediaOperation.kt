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
    /** More local ICE candidates of the connection wait to be sent. */
    ADD_ICE_CANDIDATES
}
