/*
 * Holds one change to a call's secondary admins: who was added, who was removed, who made the
 * change and the primary admin's id.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

data class SecondaryAdminAssignedRemovedNotifierData(
    val assignedSecondaryAdmins: List<SecondaryAdminDetail>,
    val removedSecondaryAdmins: List<SecondaryAdminDetail>,
    val actionUserId: String,
    val actionUserName: String,
    val primaryAdminId: String,
) {
    /**
     * Names one user in either list by id and display name.
     */
    data class SecondaryAdminDetail(
        val userId: String,
        val userName: String,
    )
}
