package com.zoho

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Co-hosts details response data.
 *
 * @property userIds list of userIds
 */
@Serializable
@SerialName("com.zoho.rtcplatform.meetingsclient.data.wms.entities.CoHostsDetailsResponse")
data class CoHostsDetailsResponse(
    val userIds: List<String>?,
    val time: Long?,
)
