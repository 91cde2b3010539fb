package com.zoho.zsiqcore.av.model

/**
 * What the media session needs to join a call: the app, the credentials the server handed out
 * for the media and the service address.
 */
public data class ZSIQAVRtcpData(
    val userName: String? = null,
    val appName: String? = null,
    val packageName: String? = null,
    val clientOtp: String? = null,
    val callKey: String? = null,
    val userId: String? = null,
    val conversationId: String? = null,
    val mediaId: String? = null,
    val authToken: String? = null,
    val recordingType: String? = null,
    val isIncoming: Boolean = false,
    val baseUrl: String? = null,
    val isRecordingAllowed: Boolean = true
)
