/*
 * Holds a conference ACL update message for kotlinx.serialization, decoded under its qualified
 * serial name, with actionId read from the key actionid.
 */
package com.zoho

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUpdateConferenceACLResponse")
data class ConferenceAclMessage(
    val conferenceId: String?,
    val module: String?,
    val conferenceACL: Int?,
    val messageTime: Long?,
    @SerialName("actionid")
    val actionId: String?
)
