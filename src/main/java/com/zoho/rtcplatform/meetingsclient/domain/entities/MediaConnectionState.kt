package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Overall media connection state for the active meeting.
 */
enum class MediaConnectionState {

    /** No active media connections. */
    NONE,

    /** Media connection is being established. */
    CONNECTING,

    /** Media connection is being re-established. */
    RECONNECTING,

    /** Media connection is connected. */
    CONNECTED
}
