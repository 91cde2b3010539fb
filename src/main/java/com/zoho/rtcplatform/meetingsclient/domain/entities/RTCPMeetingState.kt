package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Enumerates the possible states of an RTCP meeting.
 */
enum class RTCPMeetingState {
    /**
     * Indicates that the meeting has not started yet.
     */
    NOT_STARTED,

    /**
     * Indicates that the meeting is currently active.
     */
    ACTIVE,

    /**
     * Indicates that the meeting has ended.
     */
    ENDED
}
