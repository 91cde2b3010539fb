/*
 * Holds the user profile from a registration message, which RTCPWMSRegisterMsgResponseSerializer
 * decodes and encodes. Every field is nullable except sId. The secondary constructor accepts a
 * nullable sId and casts it, so a null there throws at construction.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = RTCPWMSRegisterMsgResponseSerializer::class)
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
    /** Takes the presence mask RTCPWMSRegisterMsgResponseSerializer passes first. */
    constructor(
        seen: Int,
        emailId: String?,
        nName: String?,
        orgId: String?,
        rsID: String?,
        sId: String?,
        title: String?,
        uId: String?,
        uName: String?,
        extraId: String?,
        zuId: String?,
    ) : this(
        emailId = emailId,
        nName = nName,
        orgId = orgId,
        rsID = rsID,
        sId = sId as String,
        title = title,
        uId = uId,
        uName = uName,
        extraId = extraId,
        zuId = zuId,
    )

    /**
     * Prints every field inside braces, with title labelled t and extraId labelled xa, so log
     * output shows those short labels.
     */
    override fun toString(): String {
        return "{emailId=$emailId, nName=$nName, orgId=$orgId, rsID=$rsID, sId=$sId, t=$title, uId=$uId, uName=$uName, xa=$extraId, zuId=$zuId}"
    }
}
