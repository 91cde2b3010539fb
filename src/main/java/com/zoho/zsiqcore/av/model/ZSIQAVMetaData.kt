package com.zoho.zsiqcore.av.model

/**
 * The caller and conversation a call is about.
 */
public data class ZSIQAVMetaData(
    val mediaId: String? = null,
    val name: String? = null,
    val location: String? = null,
    val conversationId: String? = null,
    val profileImage: Any? = null,
    val userEmail: String? = null,
    val isDirectCall: Boolean = false,
    val isTransferCall: Boolean = false,
    val ringingTimerConfig: RingingTimerConfig? = null
)
