package com.zoho.rtcplatform.meetingsclient.domain.entities

import com.zoho.CallRoles
import com.zoho.rtcplatform.meetingsclient.domain.entities.UserRoles.UserRoleDetails

/**
 * Represents the possible roles a member can have in a meeting.
 *
 * @property value The string representation of the role.
 */
enum class MemberRole(val value: String) {
    PRIMARY_ADMIN("CALL_PRIMARY_ADMIN"),
    SECONDARY_ADMIN("CALL_SECONDARY_ADMIN"),
    PARTICIPANT("CALL_PARTICIPANT"),
    NONE("NONE");

    companion object {
        /**
         * Holds the user roles for the meeting.
         */
        private var roles: UserRoles? = null

        /**
         * Converts a string value to the corresponding [MemberRole] instance.
         *
         * @param value The string representation of the member role.
         * @return The corresponding [MemberRole] instance.
         */
        fun actualValueOf(value: String): MemberRole {
            // Matching is exact and case-sensitive. Any unrecognised string, including an empty
            // one, falls back to NONE instead of throwing as valueOf would.
            return when (value) {
                PRIMARY_ADMIN.value -> PRIMARY_ADMIN
                SECONDARY_ADMIN.value -> SECONDARY_ADMIN
                PARTICIPANT.value -> PARTICIPANT
                else -> NONE
            }
        }

        /**
         * Sets the user roles for the meeting.
         *
         * @param userRolesResponse Response containing information of user roles.
         */
        internal fun setUserRoles(userRolesResponse: CallRoles?) {
            roles = userRolesResponse?.let {
                // A role missing from the response still gets a UserRoleDetails with all-null
                // fields, not null. Only a null response resets roles to null.
                UserRoles(
                    callPrimaryAdmin = UserRoleDetails(
                        resourceKey = it.callPrimaryAdmin?.resourceKey,
                        name = it.callPrimaryAdmin?.name,
                        collectiveName = it.callPrimaryAdmin?.collectiveName
                    ),
                    callSecondaryAdmin = UserRoleDetails(
                        resourceKey = it.callSecondaryAdmin?.resourceKey,
                        name = it.callSecondaryAdmin?.name,
                        collectiveName = it.callSecondaryAdmin?.collectiveName
                    ),
                    callParticipant = UserRoleDetails(
                        resourceKey = it.callParticipant?.resourceKey,
                        name = it.callParticipant?.name,
                        collectiveName = it.callParticipant?.collectiveName
                    )
                )
            }
        }
    }

    /**
     * Retrieves the [UserRoleDetails] for the current [MemberRole].
     *
     * @return The [UserRoleDetails] corresponding to the current role, or null if it's not available.
     */
    private val userRoleDetails: UserRoleDetails?
        get() = when (this) {
            // These read the one roles value shared by all constants, so every call to
            // setUserRoles changes the result. They stay null until a non-null response is set.
            PRIMARY_ADMIN -> roles?.callPrimaryAdmin
            SECONDARY_ADMIN -> roles?.callSecondaryAdmin
            PARTICIPANT -> roles?.callParticipant
            // NONE never reads roles. It always returns this placeholder, even before any roles
            // are set.
            NONE -> UserRoleDetails(resourceKey = null, name = "Yet to join", collectiveName = "Yet to join")
        }

    /**
     * Retrieves the [UserRoleDetails] for the current [MemberRole].
     *
     * @return The [UserRoleDetails] corresponding to the current role, or null if it's not available.
     */
    val details: UserRoleDetails?
        get() = userRoleDetails
}
