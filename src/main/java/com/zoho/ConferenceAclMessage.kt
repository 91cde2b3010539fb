/*
 * Holds one conference ACL update as five nullable values, read and written under the fixed serial
 * name above. The JSON key "actionid" maps to actionId. Equality compares all five fields, nulls
 * included, and hashing folds them in the same order.
 */
package com.zoho

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.rtcplatform.meetingsclient.data.wms.entities.HandleUpdateConferenceACLResponse")
class ConferenceAclMessage(
    val conferenceId: String?,
    val module: String?,
    val conferenceACL: Int?,
    val messageTime: Long?,
    @SerialName("actionid")
    val actionId: String?,
) {
    override fun toString(): String =
        "{conferenceId=$conferenceId, module=$module, conferenceACL=$conferenceACL, messageTime=$messageTime, actionId=$actionId}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConferenceAclMessage) return false

        if (this.conferenceId != other.conferenceId) return false
        if (this.module != other.module) return false
        if (this.conferenceACL != other.conferenceACL) return false
        if (this.messageTime != other.messageTime) return false
        if (this.actionId != other.actionId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0. Each later step multiplies the running value by 31 before adding
        // the next field's hash.
        var _hashCode = this.conferenceId?.hashCode() ?: 0
        _hashCode = 31 * _hashCode + (this.module?.hashCode() ?: 0)
        _hashCode = 31 * _hashCode + (this.conferenceACL?.hashCode() ?: 0)
        _hashCode = 31 * _hashCode + (this.messageTime?.hashCode() ?: 0)
        _hashCode = 31 * _hashCode + (this.actionId?.hashCode() ?: 0)
        return _hashCode
    }
}
