/*
 * Holds one log record (action id, sub category, session id, a LogLevel message, creation time and
 * three optional extra values) that is encoded and decoded only through RTCPLogSerializer.
 */
package com.zoho

import kotlinx.serialization.Serializable

/**
 * The custom serializer replaces the generated one, so adding or renaming a field also requires
 * changing RTCPLogSerializer.
 */
@Serializable(with = RTCPLogSerializer::class)
 data class RTCPLog(
    val actionId: Long,
    val subCategory: SubCategory,
    val sessionId: String,
    val message: LogLevel,
    val createdTime: Long,
    val additionalInfo1: Int?,
    val additionalInfo2: TextValue?,
    val additionalInfo3: LabelValue?,
) {
    /**
     * The output starts with "RTCPLog(" rather than the class name.
     */
    override fun toString(): String =
        "RTCPLog(actionId=$actionId, subCategory=$subCategory, sessionId=$sessionId, message=$message, createdTime=" +
            "$createdTime, additionalInfo1=$additionalInfo1, additionalInfo2=$additionalInfo2, additionalInfo3=$additionalInfo3)"

    companion object
}
