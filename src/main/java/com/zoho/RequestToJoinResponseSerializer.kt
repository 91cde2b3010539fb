/*
 * A serializable request-to-join reply that maps the JSON keys dname and id onto nullable
 * properties; id carries a list of conference ids.
 */
package com.zoho

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.rtcplatform.meetingsclient.data.remote.entities.RequestToJoinResponse")
data class RequestToJoinResponse(
    @SerialName("dname")
    val userDisplayName: String?,
    @SerialName("id")
    val conferenceIds: List<String>?
)
