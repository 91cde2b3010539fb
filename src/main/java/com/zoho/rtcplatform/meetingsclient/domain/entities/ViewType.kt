/*
 * Maps each view kind to its string value.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

enum class ViewType(val value: String) {
    USER("user"),
    SCREEN_SHARE("screen_share");


    companion object {
        /**
         * Matches against each constant's value rather than its name, and any unrecognised string
         * falls back to USER instead of throwing.
         */
        fun actualValueOf(value: String): ViewType {
            return when (value) {
                USER.value -> USER
                SCREEN_SHARE.value -> SCREEN_SHARE
                else -> USER
            }
        }
    }
}
