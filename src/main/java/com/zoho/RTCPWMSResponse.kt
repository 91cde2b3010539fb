package com.zoho

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only rtcpBaseWMSMessage has a default. The other fields must be supplied, even when null.
 */
@Serializable
internal data class RTCPWMSResponse(
    val rtcpBaseWMSMessage: JsonObject? = null,
    val mType: String?,
    val prd: String?,
    val seq: Int?,
)
