package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Only ENDED_FOR_ALL applies to everyone; the others affect only the local user.
 */
enum class EndScope {
    /**
     * Local user has been removed by host.
     */
    REMOVED_YOU,

    /**
     * The meeting has ended only for you so you have been removed from the meeting.
     */
    ENDED_FOR_YOU,

    /**
     * The meeting has ended for all participants.
     */
    ENDED_FOR_ALL
}
