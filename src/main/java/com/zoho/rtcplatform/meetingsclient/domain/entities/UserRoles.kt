package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * User roles for primary admin, secondary admin and participant user.
 */
data class UserRoles(
    val callPrimaryAdmin: UserRoleDetails?,
    val callSecondaryAdmin: UserRoleDetails?,
    val callParticipant: UserRoleDetails?
){
    /**
     * Every field is nullable, so callers must cope with a role lacking a key or a name.
     */
    data class UserRoleDetails(
        val resourceKey:String?,
        val name: String?,
        val collectiveName: String?
    )
}
