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
         * Both "stage" and "grid" resolve to GRID.
         *
         * @param value String representation of the layout
         * @return GRID for a known layout value, STAGE if not found
         */
        fun actualValueOf(value: String): MeetingLayout {
            // Matching is exact and case-sensitive against the lowercase values, so "stage" and
            // "grid" give GRID, while "Grid", "STAGE" or any other text give STAGE.
            return when (value) {
                STAGE.value -> GRID
                GRID.value -> GRID
                else -> STAGE  // Default to STAGE layout
            }
        }
    }
}
