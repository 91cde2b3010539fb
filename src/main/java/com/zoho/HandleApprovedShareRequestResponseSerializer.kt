package com.zoho

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Incoming WMS message for an approved share request.
 */
@Serializable
@SerialName("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleApprovedShareRequestResponse")
internal data class HandleApprovedShareRequestResponse(
    val conferenceId: String?,
    val messageTime: Long?,
    val module: String?,
    val userId: String?,
    val rejectedUserIds: List<String>?,
    val actionUserId: String?,
    val type: String?,
)
