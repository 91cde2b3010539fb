package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    val emailId: String?,
    val nName: String?,
    val orgId: String?,
    val rsID: String?,
    val sId: String,
    val title: String?,
    val uId: String?,
    val uName: String?,
    val extraId: String?,
    val zuId: String?
) {
    override fun toString(): String {
        // Labels title as t and extraId as xa, so this text won't match the property names.
        return "{emailId=$emailId, nName=$nName, orgId=$orgId, rsID=$rsID, sId=$sId, t=$title, uId=$uId, uName=$uName, xa=$extraId, zuId=$zuId}"
    }
}
