package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Represents data about the assignment of a new primary admin in a meeting.
 *
 * @property assignedPrimaryAdmin Details of the newly assigned primary admin.
 * @property previousPrimaryAdmin Details of the previous primary admin before assignment.
 */
data class PrimaryAdminAssignedNotifierData(
    val assignedPrimaryAdmin: PrimaryAdminDetail,
    val previousPrimaryAdmin: PrimaryAdminDetail
) {
    /**
     * Represents details of a primary admin.
     *
     * @property userId The user ID of the primary admin.
     * @property userName The name of the primary admin.
     * @property role The role of the primary admin.
     */
    data class PrimaryAdminDetail(
        val userId: String,
        val userName: String,
        val role: MemberRole
    )
}
