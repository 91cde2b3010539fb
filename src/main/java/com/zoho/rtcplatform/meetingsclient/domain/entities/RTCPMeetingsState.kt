package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Ordinals follow declaration order, so inserting an entry shifts every later ordinal.
 */
enum class RTCPMeetingsState {
    NONE,

    /**
     * Member is waiting to join the meeting
     * */
    WAITING,

    /**
     * Meeting connection process has begun, not yet established
     * */
    CONNECTING,

    INITIATED,

    CONNECTED,
}
