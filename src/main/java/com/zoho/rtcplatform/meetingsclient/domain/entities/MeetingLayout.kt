package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Enum representing different layout modes in a meeting.
 *
 * @property value The string representation of the layout
 */
enum class MeetingLayout(val value: String) {

    /**
     * Stage layout.
     */
    STAGE("stage"),

    /**
     * Grid layout.
     */
    GRID("grid");

    companion object {
        /**
         * Converts a string value to a MeetingLayout enum.
         *
         * "stage" resolves to STAGE and "grid" resolves to GRID.
         *
         * @param value String representation of the layout
         * @return The matching layout for a known layout value, STAGE if not found
         */
        fun actualValueOf(value: String): MeetingLayout {
            // Matching is exact and case-sensitive against the lowercase values, so "stage" gives
            // STAGE and "grid" gives GRID, while "Grid", "STAGE" or any other text give STAGE.
            return when (value) {
                STAGE.value -> STAGE
                GRID.value -> GRID
                else -> STAGE  // Default to STAGE layout
            }
        }
    }
}
