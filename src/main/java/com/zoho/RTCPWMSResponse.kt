/*
 * Holds a WMS response's message object, mType, prd and seq, read and written through
 * WmsResponseSerializer.
 */
package com.zoho

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only rtcpBaseWMSMessage has a default, so callers must pass the other three fields, even as
 * null.
 */
@Serializable(with = WmsResponseSerializer::class)
internal data class RTCPWMSResponse(
    val rtcpBaseWMSMessage: JsonObject? = null,
    val mType: String?,
    val prd: String?,
    val seq: Int?,
)
 {
    /** Takes the presence mask WmsResponseSerializer passes first. */
    constructor(
        seen: Int,
        rtcpBaseWMSMessage: JsonObject?,
        mType: String?,
        prd: String?,
        seq: Int?,
    ) : this(
        rtcpBaseWMSMessage = rtcpBaseWMSMessage,
        mType = mType,
        prd = prd,
        seq = seq,
    )
}
