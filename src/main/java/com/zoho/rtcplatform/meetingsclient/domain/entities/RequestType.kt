/*
 * Pairs each request kind with its string value and maps strings back to the enum, turning
 * anything unrecognised into NONE.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

enum class RequestType(val value: String) {
    YET_TO_JOIN_WAITING_ROOM("yet_to_join_waiting_room"),
    WAITING_ROOM("waiting_room"),
    REJECTED_WAITING_ROOM("rejected_waiting_room"),
    APPROVED_WAITING_ROOM("approved_waiting_room"),
    SPEAK("speak"),
    SCREEN_SHARE("screen"),
    NONE("none");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Speak" or an unknown string returns NONE
         * through the else branch. A new constant needs its own branch here.
         */
        fun actualValueOf(value: String) = when (value) {
            YET_TO_JOIN_WAITING_ROOM.value -> YET_TO_JOIN_WAITING_ROOM
            WAITING_ROOM.value -> WAITING_ROOM
            REJECTED_WAITING_ROOM.value -> REJECTED_WAITING_ROOM
            APPROVED_WAITING_ROOM.value -> APPROVED_WAITING_ROOM
            SPEAK.value -> SPEAK
            SCREEN_SHARE.value -> SCREEN_SHARE
            else -> NONE
        }
    }
}
