package com.zoho.zsiqcore.av.model

/**
 * Ringing limits in milliseconds.
 */
public data class RingingTimerConfig(
    val directCallRingingValue: Long? = null,
    val missedCallTimeout: Long? = null
)
