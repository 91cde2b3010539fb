/*
 * Enumerates four waiting-room states: yet to request, pending, allowed and rejected.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

enum class WaitingRoomStatus {
    YET_TO_REQUEST,
    PENDING,
    ALLOWED,
    REJECTED
}
