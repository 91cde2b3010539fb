package com.zoho.zsiqavlibrary.av.data.model

/**
 * Meeting credentials and server settings of one call, copied from the host's data.
 */
data class ZSIQAVRtcpData(
    val userName: String?,
    val appName: String?,
    val packageName: String?,
    val clientOtp: String?,
    val callKey: String?,
    val userId: String?,
    val conversationId: String?,
    val mediaId: String?,
    val authToken: String?,
    val recordingType: String?,
    val isIncoming: Boolean,
    val baseUrl: String?
)
