package com.zoho

/** What an RTCPMeetingsMediaData from the data channel connection asks the session to do. */
enum class MediaOperation {
    SEND_OFFER,
    USER_SYNC,
    KEYFRAME_TIMESTAMP,
    GRID_DETAILS,
    GRID_TIMESTAMP
}
