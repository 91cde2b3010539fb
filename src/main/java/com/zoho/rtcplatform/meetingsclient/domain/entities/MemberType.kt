package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Represents the type of a meeting member.
 *
 * @property value The string representation of the member type.
 */
enum class MemberType(val value: String) {
    ACTIVE("active"),
    SILENT("silent");

    companion object {
        /**
         * Converts a string value to the corresponding [MemberType] instance.
         *
         * @param value The string representation of the member type.
         * @return The corresponding [MemberType] instance.
         */
        fun actualValueOf(value: String): MemberType {
            // Only an exact "active" gives ACTIVE. Any other text, such as "Active" or an empty
            // string, becomes SILENT.
            return when (value) {
                ACTIVE.value -> ACTIVE
                else -> SILENT
            }
        }
    }
}
